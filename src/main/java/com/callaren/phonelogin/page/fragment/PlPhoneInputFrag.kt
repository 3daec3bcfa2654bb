/*
 * Shows the phone-number entry page of the SMS login flow: it builds a PhoneInputBinding by hand
 * from the inflated layout, styles the views from the PhonePage attributes of
 * PhoneLoginHelper.mPhoneStyleRes, and wires the input, close, third-party login and consent
 * controls. onCreateView must succeed first, because every later step reads the nullable binding
 * and silently does nothing without it. The get-code button requests a code only when the consent
 * image is selected and otherwise shows PrivacyDialog. Consent lives in isPrivacyChecked and is
 * mirrored into PhoneLoginHelper.smsPrivacyState, while a keyboard-height listener lifts
 * llPhoneParent so the button stays above the keyboard.
 */
package com.callaren.phonelogin.page.fragment

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.callaren.phonelogin.widget.PlHideBordView
import app.login.ui.KeyboardHeightListener
import app.login.ui.KeyboardUtils
import app.login.ui.LoadingDialog
import app.login.ui.NetworkMonitor
import app.login.ui.PhoneEncryptor
import app.login.ui.PhoneTextWatcher
import app.login.ui.PrivacyClickListener
import app.login.ui.PrivacyDialog
import app.login.ui.ProtocolClickListener
import app.login.ui.ScreenUtils
import app.login.ui.WhitespaceInputFilter
import app.login.ui.AuthLogger
import jy.login.BackPressCallback
import jy.login.PhoneInputBinding
import jy.login.PrivacyConfirmCallback
import jy.login.SendSmsCodeAction
import kotlinx.coroutines.launch

/**
 * 手机号码页面
 */
class PlPhoneInputFrag : Fragment(), Bean {

    /**
     * Set only when onCreateView finds every required view; stays null otherwise, so all later
     * binding?.let blocks are skipped.
     */
    var binding: PhoneInputBinding? = null

    /**
     * Kept so onDestroyView can detach the same watcher instance that onViewCreated attached.
     */
    var phoneTextWatcher: PhoneTextWatcher? = null

    /**
     * Observer returned by KeyboardUtils.observeKeyboardHeight in initPrivacyCheck, held so
     * onDestroyView can remove exactly this one.
     */
    var keyboardObserver: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Built lazily by showLoading and reused until hideLoading dismisses it and clears the field.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Belongs to the fragment, not the view, so it survives view recreation and is written back to
     * the consent image by initPrivacyCheck; only onDestroy resets it.
     */
    var isPrivacyChecked = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.pl_frag_input_phone_layout, container, false)
        // id of the required view that is looked up next; reported when it is missing
        var missingId = R.id.agreeInfo
        // Each lookup returns early from this labelled block when a view is missing, which falls
        // through to the throw below with missingId still naming that view.
        run findViews@{
            val agreeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.btnGetPhone
            val btnGetPhone = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.clTopTitle
            // Views fetched without being kept are still required: their absence aborts the lookup
            // just like the stored ones.
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@findViews
            missingId = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            missingId = R.id.etInputPhone
            val etInputPhone = ViewBindings.findChildViewById<AppCompatEditText>(view, missingId) ?: return@findViews
            missingId = R.id.flAli
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@findViews
            missingId = R.id.ivClearInput
            val ivClearInput = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            missingId = R.id.ivGoAliLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            missingId = R.id.ivGoHonorLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            missingId = R.id.ivGoHwLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            missingId = R.id.ivGoWxLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            missingId = R.id.llGoAliLogin
            val llGoAliLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@findViews
            missingId = R.id.llGoHonorLogin
            val llGoHonorLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@findViews
            missingId = R.id.llGoHwLogin
            val llGoHwLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@findViews
            missingId = R.id.llGoWxLogin
            val llGoWxLogin = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@findViews
            missingId = R.id.llInputArea
            val llInputArea = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@findViews
            missingId = R.id.llPhoneParent
            val llPhoneParent = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@findViews
            missingId = R.id.multipleIvAgree
            val multipleIvAgree = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@findViews
            // The layout root must itself be a PlHideBordView; any other root type fails this cast
            // with a ClassCastException instead of the NullPointerException below.
            val rootView = view as PlHideBordView
            missingId = R.id.tvGoAliLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.tvGoHonorLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.tvGoHwLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.tvGoWxLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.tvPhoneInfo
            val tvPhoneInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.tvPrefix
            val tvPrefix = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@findViews
            missingId = R.id.viewHolder
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@findViews
            // The root view is passed in two positions, once as the binding root and once as the
            // PlHideBordView that the keyboard listener measures.
            binding = PhoneInputBinding(
                rootView, agreeInfo, btnGetPhone, close, etInputPhone,
                ivClearInput, llGoAliLogin, llGoHonorLogin, llGoHwLogin,
                llGoWxLogin, llInputArea, llPhoneParent, multipleIvAgree, rootView,
                tvPhoneInfo, tvPrefix, tvTitle
            )
            // Reached only when all lookups succeeded, so the throw below runs only on an early
            // exit.
            return rootView
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // The watcher must be removed while the binding still points at the old EditText, before
        // the view hierarchy is released.
        binding?.etInputPhone?.let { editText ->
            phoneTextWatcher?.let { editText.removeTextChangedListener(it) }
        }
        // Only this page's own keyboard observer is removed, as the next page may already observe
        // the window.
        KeyboardUtils.removeKeyboardObserver(activity?.window, keyboardObserver)
        // Cleanup runs before super so the window and view are still reachable.
        super.onDestroyView()
    }
    override fun onDestroy() {
        // Clearing consent here means a new fragment instance always starts unchecked, while a
        // view rebuilt from the back stack keeps the previous choice.
        isPrivacyChecked = false
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before styling; it reads the binding created in onCreateView and the navigation
        // graph arguments.
        initButtons()
        // Any failure to resolve the style resource leaves t null: every styling step below is
        // skipped, the layout defaults remain, and setupPrivacyText falls back to string
        // resources.
        val t: TypedArray? = try {
            requireContext().obtainStyledAttributes(
                PhoneLoginHelper.mPhoneStyleRes,
                R.styleable.PhonePage
            )
        } catch (e: Exception) {
            null
        }

        // Each attribute is applied only when present; string attributes that are blank are also
        // ignored so layout text is kept.
        binding?.let { bind ->
            t?.getDrawable(R.styleable.PhonePage_pn_back_icon)
                ?.let { bind.close.setImageDrawable(it) }

            t?.getString(R.styleable.PhonePage_pn_title_name)
                ?.takeIf { it.isNotBlank() }
                ?.let { bind.tvTitle.text = it }

            t?.getColorStateList(R.styleable.PhonePage_pn_title_color)
                ?.let { bind.tvTitle.setTextColor(it) }

            t?.getString(R.styleable.PhonePage_pn_title_info_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { bind.tvPhoneInfo.text = it }

            t?.getColorStateList(R.styleable.PhonePage_pn_title_info_color)
                ?.let { bind.tvPhoneInfo.setTextColor(it) }

            t?.getString(R.styleable.PhonePage_pn_phone_prefix_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { bind.tvPrefix.text = it }

            t?.getColorStateList(R.styleable.PhonePage_pn_phone_prefix_text_color)
                ?.let { bind.tvPrefix.setTextColor(it) }

            t?.getString(R.styleable.PhonePage_pn_input_text_hint_info)
                ?.takeIf { it.isNotBlank() }
                ?.let { bind.etInputPhone.hint = it }

            t?.getColorStateList(R.styleable.PhonePage_pn_input_text_hint_color)
                ?.let { bind.etInputPhone.setHintTextColor(it) }

            // getDimension returns its default when the attribute is absent, so with a non-null t
            // the size is always set, 14dp converted to pixels here; COMPLEX_UNIT_PX keeps that
            // pixel value from being scaled again.
            t?.getDimension(R.styleable.PhonePage_pn_input_text_size, ScreenUtils.dp2px(14f).toFloat())
                ?.let { bind.etInputPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }

            t?.getColorStateList(R.styleable.PhonePage_pn_input_text_color)
                ?.let { bind.etInputPhone.setTextColor(it) }

            t?.getDrawable(R.styleable.PhonePage_pn_clear_input_icon)
                ?.let { bind.ivClearInput.setImageDrawable(it) }

            t?.getDrawable(R.styleable.PhonePage_pn_input_area_bg)
                ?.let { bind.llInputArea.background = it }

            t?.getDrawable(R.styleable.PhonePage_pn_sel_img_state)
                ?.let { bind.multipleIvAgree.setImageDrawable(it) }

            // Same pattern as the input size: absent attribute means 12dp in pixels.
            t?.getDimension(R.styleable.PhonePage_pn_deal_text_size, ScreenUtils.dp2px(12f).toFloat())
                ?.let { bind.agreeInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }

            t?.getColorStateList(R.styleable.PhonePage_pn_deal_text_custom_color)
                ?.let { bind.agreeInfo.setTextColor(it) }

            t?.getString(R.styleable.PhonePage_pn_button_text)
                ?.takeIf { it.isNotBlank() }
                ?.let { bind.btnGetPhone.text = it }

            // Absent attribute means 16dp in pixels for the button text.
            t?.getDimension(R.styleable.PhonePage_pn_button_text_size, ScreenUtils.dp2px(16f).toFloat())
                ?.let { bind.btnGetPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }

            t?.getColorStateList(R.styleable.PhonePage_pn_button_text_color)
                ?.let { bind.btnGetPhone.setTextColor(it) }

            t?.getDrawable(R.styleable.PhonePage_pn_button_bg)
                ?.let { bind.btnGetPhone.background = it }

            // Appends to the existing filters instead of replacing them, so any filters declared
            // in the layout keep working alongside the whitespace filter.
            bind.etInputPhone.filters = bind.etInputPhone.filters
                .toMutableList()
                .apply { add(WhitespaceInputFilter()) }
                .toTypedArray()

            // The watcher receives the binding and this fragment; the instance is stored for
            // removal in onDestroyView.
            phoneTextWatcher = PhoneTextWatcher(bind, this).also {
                bind.etInputPhone.addTextChangedListener(it)
            }


            bind.close.setOnClickListener {
                // Reports the close with the "sms_login" source before finishing the hosting
                // activity; an exception from either call is swallowed.
                try {
                    PhoneLoginHelper.mPlCallback?.onUserClose("sms_login")
                    requireActivity().finish()
                } catch (e: Exception) {
                }
            }

            bind.ivClearInput.setOnClickListener {
                // Clearing through setText also notifies phoneTextWatcher, as any other edit
                // would.
                bind.etInputPhone.setText("")
            }

            bind.btnGetPhone.setOnClickListener {
                try {
                    // The selected state of the consent image is the only gate: selected sends the
                    // request, unselected asks for consent through PrivacyDialog, whose callback
                    // holds this fragment.
                    if (bind.multipleIvAgree.isSelected) {
                        requestSmsCode()
                    } else {
                        PrivacyDialog(requireContext(), PrivacyConfirmCallback(this)).show()
                    }
                } catch (e: Exception) {
                }
            }

            // A failure while building the agreement text leaves agreeInfo with its layout text
            // rather than aborting view setup.
            try {
                setupPrivacyText(bind, t)
            } catch (e: Exception) {
            }

            // Runs after the button listeners so the consent image reflects isPrivacyChecked
            // before the user can act.
            initPrivacyCheck()
        }
        // Recycled only after setupPrivacyText, which still reads from t; recycling earlier would
        // break those reads.
        t?.recycle()
    }

    /**
     * 初始化按钮点击事件
     */
    fun initButtons() {
        try {
            // Registered with viewLifecycleOwner, so the dispatcher drops the callback when this
            // view is destroyed and a recreated view adds a fresh one.
            val cb = BackPressCallback(this)
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, cb)
        } catch (e: Exception) {
        }

        val navHostFragment = NavHostFragment.findNavController(this)
        val args = navHostFragment.graph.arguments
        // The graph must declare a "type_extra" argument whose default is a Bundle; otherwise this
        // non-null cast throws.
        val typeExtra: Bundle = args["type_extra"]?.defaultValue as Bundle
        val isShowAliLogin: Boolean = typeExtra.getBoolean("is_show_ali_login", false)
        binding?.let { bind ->

            bind.llGoHwLogin.visibility = if (PhoneLoginHelper.mHuaweiBtnPair.second) View.VISIBLE else View.GONE
            bind.llGoAliLogin.visibility = if (PhoneLoginHelper.mAliBtnPair.second) View.VISIBLE else View.GONE
            bind.llGoWxLogin.visibility = if (PhoneLoginHelper.mWeiXinBtnPair.second) View.VISIBLE else View.GONE
            bind.llGoHonorLogin.visibility = if (PhoneLoginHelper.mHonorBtnPair.second) View.VISIBLE else View.GONE
        }

        // Each entry only forwards the click to the matching report method below.
        binding?.llGoHwLogin?.setOnClickListener { onHuaweiLoginReported(it) }

        binding?.llGoHonorLogin?.setOnClickListener { onHonorLoginReported(it) }

        binding?.llGoAliLogin?.setOnClickListener { onAliLoginReported(it) }

        binding?.llGoWxLogin?.setOnClickListener { onWeixinLoginReported(it) }
    }

    /**
     * 设置用户协议和隐私政策文本
     */
    fun setupPrivacyText(bind: PhoneInputBinding, t: TypedArray?) {
        // Text resolution order: the style attribute, then the string resource when the attribute
        // is missing, then the resource again when the attribute is present but blank.
        var privacyText: String = t?.getString(R.styleable.PhonePage_pn_privacy_policy_text) ?: getString(
            R.string.str_pl_privacy_policy
        )
        if (privacyText.isBlank()){
            privacyText =  requireActivity().getString(R.string.str_pl_privacy_policy)
        }
        // Either URL may be null; the click handlers then fall back to the URLs from
        // PhoneLoginHelper.mProtocolParams.
        val privacyUrl = t?.getString(R.styleable.PhonePage_pn_privacy_policy_url)
        val protocolUrl = t?.getString(R.styleable.PhonePage_pn_user_agreement_url)
        var protocolText: String = t?.getString(R.styleable.PhonePage_pn_user_agreement_text) ?: getString(
            R.string.str_pl_str_protocol)
        if (protocolText.isBlank()){
            protocolText =  requireActivity().getString(R.string.str_pl_str_protocol)
        }
        // The link colour defaults to color_2782FF both when the attribute is absent and when
        // there is no TypedArray at all.
        val clickableColor = t?.getColor(
            R.styleable.PhonePage_pn_deal_text_url_area_color,
            ContextCompat.getColor(requireContext(), R.color.color_2782FF)
        ) ?: ContextCompat.getColor(requireContext(), R.color.color_2782FF)
        // The corner brackets become part of the clickable range, so the whole bracketed title is
        // tappable.
        val privacyKeyword = "《${privacyText}》"
        val protocolKeyword = "《${protocolText}》"

        // The format resource receives the bracketed privacy title first and the agreement title
        // second.
        val fullText = requireActivity().getString(R.string.str_pl_code_verify_user_info,privacyKeyword,protocolKeyword)

        val spannableString = SpannableString(fullText)

        // indexOf finds the first match only; if both titles are equal, both spans start at the
        // same place. A keyword missing from the formatted text gives -1, setSpan then throws, and
        // the caller's catch leaves the text unstyled.
        val privacyIndex = fullText.indexOf(privacyKeyword)
        val protocolIndex = fullText.indexOf(protocolKeyword)

        // Each span gets this fragment, its display title and its optional URL.
        val privacyClick:ClickableSpan = PrivacyClickListener(clickableColor, this, privacyText, privacyUrl)


        val protocolClick:ClickableSpan = ProtocolClickListener(clickableColor, this, protocolText, protocolUrl)

        // Example: with a keyword of 6 characters found at index 10, the span covers indexes 10 up
        // to but not including 16; EXCLUSIVE_EXCLUSIVE keeps inserted text outside it.
        spannableString.setSpan(privacyClick, privacyIndex, privacyIndex + privacyKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(protocolClick, protocolIndex, protocolIndex + protocolKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        bind.agreeInfo.setText(spannableString)
        // ClickableSpan receives clicks only with LinkMovementMethod. A transparent highlight
        // removes the press tint.
        bind.agreeInfo.movementMethod = LinkMovementMethod.getInstance()
        bind.agreeInfo.highlightColor = Color.TRANSPARENT
    }
    /**
     * 打开隐私政策网页
     */
    fun clickPrivacy(text: String, url: String?){
        // A null URL is replaced by the privacy URL from PhoneLoginHelper.mProtocolParams; the
        // title shown is the resolved display text.
        val extras = Bundle().apply {
            putString("url", url ?: PhoneLoginHelper.mProtocolParams.getPrivacyProtocolUrl())
            putString("title", text)
        }
        val context: Context = requireActivity()
        // Opens the web page in a new PhoneLoginWebClientActivity started from the hosting
        // activity.
        val intent = Intent(context, PhoneLoginWebClientActivity::class.java)
        intent.putExtras(extras)
        context.startActivity(intent)
    }

    fun clickProtocol(text: String, url: String?){
        val extras = Bundle().apply {
            // Same as clickPrivacy, but a null URL falls back to the user agreement URL.
            putString("url", url ?: PhoneLoginHelper.mProtocolParams.getUserProtocolUrl())
            putString("title", text)
        }
        val context: Context = requireActivity()
        val intent = Intent(context, PhoneLoginWebClientActivity::class.java)
        intent.putExtras(extras)
        context.startActivity(intent)
    }

    fun showLoading() {
        try {
            val act = requireActivity()
            val callback = PhoneLoginHelper.mLoadDialogCallback
            // A registered loading callback replaces the built-in dialog completely; it is given
            // the hosting activity.
            if (callback != null) {
                callback.init(act)
            } else {
                // Creating the dialog only once lets repeated showLoading calls reuse the same
                // dialog.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(act)
                }
                loadingDialog?.show()
            }
        } catch (e: Exception) {
        }
    }

    fun hideLoading() {
        // without a custom loading callback the built-in dialog is used
        PhoneLoginHelper.mLoadDialogCallback?.release() ?: run {
            // Nulling the field makes the next showLoading build a fresh dialog.
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 请求验证码
     */
    fun requestSmsCode() {
        // Falls back to an empty string when the binding or text is missing; surrounding spaces
        // are trimmed before encryption.
        val phone = binding?.etInputPhone?.text?.toString()?.trim() ?: ""
        AuthLogger.log("PhoneLoginHelper", "phone-phone:$phone")
        // The request carries both the encrypted form and the plain trimmed number.
        val encryptPhone = PhoneEncryptor.encrypt(phone)
        AuthLogger.log("PhoneLoginHelper", "phone-entry:\n"+encryptPhone+"\n")
        // The network state is only logged here; the request below is launched regardless of its
        // value.
        val netState = NetworkMonitor.instance.isNetworkUsable()
        AuthLogger.log("PhoneLoginHelper", "netState:$netState")
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed; the work itself is the action block built by SendSmsCodeAction.
        lifecycleScope.launch(block = SendSmsCodeAction(this@PlPhoneInputFrag,
            entryInput = encryptPhone,
            phone = phone).action)
    }

    /**
     * 上报华为登录事件
     */
    fun onHuaweiLoginReported(v: View) {
        // Each report method ignores the clicked view and passes the "sms_login" source tag;
        // nothing happens when no callback is registered.
        PhoneLoginHelper.mPlCallback?.onHuaweiLoginClick("sms_login")
    }

    /**
     * 上报支付宝登录事件
     */
    fun onAliLoginReported(v: View) {
        PhoneLoginHelper.mPlCallback?.onAliPayLoginClick("sms_login")
    }

    /**
     * 上报荣耀登录事件
     */
    fun onHonorLoginReported(v: View) {
        PhoneLoginHelper.mPlCallback?.onHonorLoginClick("sms_login")
    }

    /**
     * 上报微信登录事件
     */
    fun onWeixinLoginReported(v: View) {
        PhoneLoginHelper.mPlCallback?.onWechatLoginClick("sms_login")
    }

    fun initPrivacyCheck() {
        // Restores the consent image from the fragment field and publishes the same value to
        // PhoneLoginHelper.
        binding?.multipleIvAgree?.isSelected = isPrivacyChecked
        PhoneLoginHelper.smsPrivacyState = isPrivacyChecked
        binding?.multipleIvAgree?.setOnClickListener {
            // Toggling flips the selected state, then copies it into both the field and the shared
            // helper state so they never disagree.
            it.isSelected = !it.isSelected
            isPrivacyChecked = it.isSelected
            PhoneLoginHelper.smsPrivacyState = isPrivacyChecked
        }

        // Any observer already on the window is stopped before this page starts its own, and the
        // new observer is stored for onDestroyView.
        KeyboardUtils.stopObservingKeyboard(requireActivity().window)
        keyboardObserver = KeyboardUtils.observeKeyboardHeight(requireActivity().window, keyboardHeightListener)
    }

    /**
     * Property initializers run during construction, so this listener exists before onViewCreated
     * calls initPrivacyCheck.
     */
    private val keyboardHeightListener = KeyboardHeightListener { keyboardHeight: Int ->

        binding?.let { bind ->
            AuthLogger.log("PhoneLoginHelper", "phone-k-height:$keyboardHeight")

            // Height of the page root, compared against the space the keyboard leaves free.
            val rootHeight = bind.plHideBordView.height


            val visibleLocation = IntArray(2)
            bind.btnGetPhone.getLocationInWindow(visibleLocation)


            val btnHeight = bind.btnGetPhone.height


            // Top of the button in window coordinates; it already includes any translation applied
            // earlier.
            val btnTop = visibleLocation[1]

            AuthLogger.log("PhoneLoginHelper", "phone-rootHeight:$rootHeight -- btnHeight:$btnHeight")
            AuthLogger.log("PhoneLoginHelper", "phone-btn-top:$btnTop")

            // A positive height means the keyboard is showing; zero or less means hidden.
            if (keyboardHeight > 0) {

                val kHeight=rootHeight-keyboardHeight
                val btnDistance = btnHeight + btnTop
                AuthLogger.log("PhoneLoginHelper", "phone-kHeight:$kHeight -- btnDistance:$btnDistance")
                // 判断按钮是否被遮挡，并计算需要移动的距离
                if(btnDistance>kHeight){
                    val moveDistance=btnDistance-kHeight
                    val translationY=-(moveDistance).toFloat()
                    bind.llPhoneParent.translationY += translationY
                }
            } else {
                // With the keyboard hidden, the parent returns to its untranslated position.
                bind.llPhoneParent.translationY = 0f
            }
        }
    }
}
