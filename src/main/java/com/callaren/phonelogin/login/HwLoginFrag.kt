/*
 * Shows a one-tap phone login page whose look comes from a style resource and whose login step is
 * reported through a PageLifecycle callback. onCreateView inflates the layout and builds
 * LoginBinding by hand. onViewCreated then reports the page as shown, applies the style attributes
 * from PhoneLoginHelper.mLoginPageRes and wires the clicks. The agreement text doubles as a
 * checkbox through its selected state. The login button proceeds only once it is selected, or
 * after the user confirms a warning dialog. Two clickable spans in that text open
 * PhoneLoginWebClientActivity with a URL and title, and onDestroyView drops the binding.
 */
package com.callaren.phonelogin.login

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.api2.PageLifecycle
import app.login.ui.BaseClickListener
import app.login.ui.LoginWarnDialog
import app.login.ui.ScreenUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import jy.login.LoginBinding

/**
 * Implements Bean, but no member of that interface is overridden here.
 */
class HwLoginFrag : Fragment(), Bean {
    /**
     * Set only between onCreateView and onDestroyView; every later use goes through ?. so a late
     * click becomes a no-op.
     */
    private var binding: LoginBinding? = null
    /**
     * Receives onPageShow when the view is created and onPageHide when login proceeds.
     */
    private var loginCallback: PageLifecycle? = null

    private fun bindClickListeners() {
        binding?.backButton?.setOnClickListener {
            // requireActivity throws once the fragment is detached, so the failure is swallowed.
            try { requireActivity().finish() } catch (e: Exception) {}
        }
        binding?.loginLayout?.setOnClickListener {
            performLogin()
        }
        binding?.agreementText?.setOnClickListener {
            // The selected state of this text view is the agreement's accepted flag that
            // performLogin reads.
            binding?.agreementText?.run { isSelected = !isSelected }
        }
    }

    private fun applyStyleAttributes() {
        binding?.run {
            var styleProperty: TypedArray?
            try {
                // If the style cannot be resolved the array is null, every step below is skipped,
                // and applyAgreementSpans falls back to its string and color defaults.
                styleProperty = requireContext().obtainStyledAttributes(PhoneLoginHelper.mLoginPageRes, R.styleable.HwLoginPage)
            } catch (e: Exception) {
                styleProperty = null
            }

            styleProperty?.getDrawable(R.styleable.HwLoginPage_pn_back_icon)?.let { backIcon ->
                backButton.setImageDrawable(backIcon)
            }

            styleProperty?.getDrawable(R.styleable.HwLoginPage_pn_page_logo)?.let { appLogoDrawable ->
                appLogo.setImageDrawable(appLogoDrawable)
            }

            // Plain let, not ?.let, so titleStr is null when the array is null; the blank check
            // keeps the layout's title in that case.
            styleProperty?.getString(R.styleable.HwLoginPage_pn_title_name).let { titleStr ->
                if (!titleStr.isNullOrBlank()) {
                    titleText.text = titleStr
                }
            }

            styleProperty?.getColorStateList(R.styleable.HwLoginPage_pn_title_color)?.let { titleColor ->
                titleText.setTextColor(titleColor)
            }

            // getDimension returns the fallback when the attribute is unset, so the title size is
            // overwritten whenever the array exists.
            styleProperty?.getDimension(R.styleable.HwLoginPage_pn_title_size, ScreenUtils.dp2px(20f).toFloat())?.let { titleSize ->
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
            }

            styleProperty?.getString(R.styleable.HwLoginPage_pn_button_text).let { buttonStr ->
                if (!buttonStr.isNullOrBlank()) {
                    buttonText.text = buttonStr
                }
            }

            styleProperty?.getDimension(R.styleable.HwLoginPage_pn_button_text_size, ScreenUtils.dp2px(16f).toFloat())?.let { buttonSize ->
                buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize)
            }

            styleProperty?.getColorStateList(R.styleable.HwLoginPage_pn_button_text_color)?.let { buttonColor ->
                buttonText.setTextColor(buttonColor)
            }

            styleProperty?.getDrawable(R.styleable.HwLoginPage_pn_button_bg)?.let { buttonBackground ->
                loginLayout.background = buttonBackground
            }

            styleProperty?.getDrawable(R.styleable.HwLoginPage_pn_button_logo)?.let { buttonLogoDrawable ->
                loginIcon.setImageDrawable(buttonLogoDrawable)
            }

            // Sets the agreement checkbox icon only when the style supplies one; otherwise the
            // layout's own drawables stay.
            styleProperty?.getDrawable(R.styleable.HwLoginPage_pn_sel_img_state)?.let { selectedStateDrawable ->
                applyCheckIcon(this, selectedStateDrawable)
            }

            styleProperty?.getDimension(R.styleable.HwLoginPage_pn_deal_text_size, ScreenUtils.dp2px(12f).toFloat())?.let { dealTextSize ->
                agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dealTextSize)
            }

            styleProperty?.getColorStateList(R.styleable.HwLoginPage_pn_deal_text_custom_color)?.let { dealTextColor ->
                agreementText.setTextColor(dealTextColor)
            }

            // A failure while building the spans leaves the layout's agreement text unchanged.
            try {
                applyAgreementSpans(this, styleProperty)
            } catch (e: Exception) {
            }
            // Recycled only after applyAgreementSpans, because that method still reads from the
            // same array.
            styleProperty?.recycle()
        }
    }

    /**
     * The login proceeds only when the agreement is accepted. If it is not, LoginWarnDialog's
     * confirmAction marks it accepted and then proceeds.
     */
    private fun performLogin() {
        val agreementView = binding?.agreementText
        // Also true when binding is null (null != false), so a missing view counts as accepted.
        if (agreementView?.isSelected != false) {
            loginCallback?.onPageHide()
        } else {
            // Agreement not accepted yet: ask the user before going on
            try {
                LoginWarnDialog(requireContext()).apply {
                    confirmAction = {
                        this@HwLoginFrag.binding?.agreementText?.isSelected = true
                        loginCallback?.onPageHide()
                    }
                    show()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun applyAgreementSpans(loginBinding: LoginBinding, metaProperty: TypedArray?) {
        val privacyName = metaProperty?.getString(R.styleable.HwLoginPage_pn_privacy_policy_text)
            ?: getString(R.string.str_pl_privacy_policy)
        // The elvis above covers a missing attribute, and this covers a blank one. For example, "
        // " falls back to str_pl_privacy_policy.
        val finalPrivacyName = if (privacyName.isNullOrBlank()) requireActivity().getString(R.string.str_pl_privacy_policy) else privacyName

        val privacyUrl = metaProperty?.getString(R.styleable.HwLoginPage_pn_privacy_policy_url)
        val agreementUrl = metaProperty?.getString(R.styleable.HwLoginPage_pn_user_agreement_url)

        val agreementName = metaProperty?.getString(R.styleable.HwLoginPage_pn_user_agreement_text)
            ?: getString(R.string.str_pl_str_protocol)
        val finalAgreementName = if (agreementName.isNullOrBlank()) requireActivity().getString(R.string.str_pl_str_protocol) else agreementName

        // Uses the style's link color when present, else color_009EFF from resources.
        val highlightColor = if (metaProperty != null) {
            metaProperty.getColor(R.styleable.HwLoginPage_pn_deal_text_url_area_color, ContextCompat.getColor(requireContext(), R.color.color_009EFF))
        } else {
            ContextCompat.getColor(requireContext(), R.color.color_009EFF)
        }

        val privacyDecorated = "《$finalPrivacyName》"
        val agreementDecorated = "《$finalAgreementName》"
        // The format string receives both bracketed names; the spans below are placed by finding
        // them in the result.
        val allText = requireActivity().getString(R.string.str_pl_code_verify_user_info, privacyDecorated, agreementDecorated)

        val spannable = SpannableString(allText)

        // If the names are equal, both indexOf calls return the first match and the spans overlap.
        // If a name is absent, -1 makes setSpan throw, and the caller swallows that.
        val privacyStart = allText.indexOf(privacyDecorated)
        val agreementStart = allText.indexOf(agreementDecorated)

        // Covers the whole bracketed name. For "《Privacy Policy》" (16 chars) starting at 10, the
        // span is [10, 26).
        spannable.setSpan(
            PrivacyClickSpan(highlightColor, this, finalPrivacyName, privacyUrl),
            privacyStart, privacyStart + privacyDecorated.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ProtocolClickSpan(highlightColor, this, finalAgreementName, agreementUrl),
            agreementStart, agreementStart + agreementDecorated.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        loginBinding.agreementText.run {
            text = spannable
            // ClickableSpan.onClick fires only with a movement method such as LinkMovementMethod
            // set.
            movementMethod = LinkMovementMethod.getInstance()
            // Hides the press highlight that LinkMovementMethod would paint over a tapped span.
            this.highlightColor = Color.TRANSPARENT
        }
    }

    private fun applyCheckIcon(loginBinding: LoginBinding, checkDrawable: Drawable) {
        // setCompoundDrawables draws nothing without bounds, so intrinsic size is used.
        checkDrawable.setBounds(0, 0, checkDrawable.intrinsicWidth, checkDrawable.intrinsicHeight)
        loginBinding.agreementText.setCompoundDrawables(checkDrawable, null, null, null)
    }

    // ---------- 复用的私有方法 ----------
    private fun openWebPage(args: Bundle) {
        // An Activity context starts the web page in the current task without
        // FLAG_ACTIVITY_NEW_TASK.
        val context: Context = requireActivity()
        context.startActivity(
            Intent(context, PhoneLoginWebClientActivity::class.java).apply {
                putExtras(args)
            }
        )
    }


    /**
     * Nested, not inner, so the fragment is passed in. Any exception from the click, such as from
     * a detached fragment, is swallowed.
     */
    class PrivacyClickSpan(
        color: Int,
        val frag: HwLoginFrag,
        val text: String,
        val url: String?
    ) :
        BaseClickListener(color) {
        override fun onClick(widget: View) {
            try {
                frag.clickPrivacy(text, url)
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Same as PrivacyClickSpan, but routes to clickProtocol.
     */
    class ProtocolClickSpan(
        color: Int,
        val frag: HwLoginFrag,
        val text: String,
        val url: String?
    ) :
        BaseClickListener(color) {
        override fun onClick(widget: View) {
            try {
                frag.clickProtocol(text, url)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null URL from the style falls back to the privacy URL from
     * PhoneLoginHelper.mProtocolParams. The URL and title travel as extras under "url" and
     * "title".
     */
    fun clickPrivacy(text: String, agreementUrl: String?) {
        openWebPage(Bundle().apply {
            putString(
                "url",
                agreementUrl ?: PhoneLoginHelper.mProtocolParams.getPrivacyProtocolUrl()
            )
            putString("title", text)
        })
    }

    /**
     * Same as clickPrivacy, with the user agreement URL as the fallback.
     */
    fun clickProtocol(text: String, agreementUrl: String?) {
        openWebPage(Bundle().apply {
            putString(
                "url",
                agreementUrl ?: PhoneLoginHelper.mProtocolParams.getUserProtocolUrl()
            )
            putString("title", text)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.frag_hw_login, container, false)
        // id always holds the last id looked up, so the exception below names the first view that
        // was missing.
        var id = R.id.LlHwLogin
        val loginLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, id)
        if (loginLayout != null) {
            id = R.id.back
            val backButton = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
            if (backButton != null) {
                id = R.id.ivAppLaunch
                val appLogo = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
                if (appLogo != null) {
                    id = R.id.ivLoginIcon
                    val loginIcon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
                    if (loginIcon != null) {
                        id = R.id.toolbar
                        // The toolbar is only checked for presence; LoginBinding does not keep it.
                        if (ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) != null) {
                            id = R.id.tvBtnName
                            val buttonText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
                            if (buttonText != null) {
                                id = R.id.tvLoginBottomInfo
                                val agreementText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
                                if (agreementText != null) {
                                    id = R.id.tvPageName
                                    val titleText = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id)
                                    if (titleText != null) {
                                        // The cast requires the layout root to be a
                                        // ConstraintLayout; anything else throws
                                        // ClassCastException.
                                        binding = LoginBinding(
                                            rootView as ConstraintLayout, loginLayout, backButton, appLogo,
                                            loginIcon, buttonText, agreementText, titleText
                                        )
                                        return binding!!.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Releases the views so the fragment holds none after its view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires before styling and listeners, so the callback must be set before the view is
        // created to see it.
        loginCallback?.onPageShow()
        applyStyleAttributes()
        bindClickListeners()
    }

    /**
     * Held only in the field, not in the arguments, so an instance recreated by the framework
     * starts with no callback.
     */
    fun setLoginCallback(callback: PageLifecycle?) {
        loginCallback = callback
    }

    @Keep
    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(pageCallback: PageLifecycle? = null): HwLoginFrag =
            HwLoginFrag().apply { setLoginCallback(pageCallback) }
    }
}
