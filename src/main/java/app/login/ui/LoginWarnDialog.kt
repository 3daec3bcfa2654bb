/*
 * Shows a confirmation dialog whose message names the user agreement and the privacy policy as
 * tappable spans. On creation it sets the content view and then styles itself from the attributes
 * in PhoneLoginHelper.mLoginWarnDialogRes. An attribute that is missing or blank leaves the layout
 * value or a string default in place. Confirm runs confirmAction and then dismisses. Cancel only
 * dismisses. Touching outside does not close it, and show returns early for a finishing or
 * destroyed Activity context.
 */
package app.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import jy.login.loginWarnDialogBindingFactory

class LoginWarnDialog(context: Context) : Dialog(context, R.style.pl_customDialog) {
    /**
     * Built from the factory with this dialog, on first access, which is the setContentView call
     * in onCreate.
     */
    val binding by lazy(loginWarnDialogBindingFactory(this))
    /**
     * Should be set before the user can tap confirm; when it is null, confirm only dismisses.
     */
    var confirmAction: (() -> Unit)? = null

    @SuppressLint("CustomViewStyleable")
    fun applyStyle() {
        // If the style lookup throws, attributes is null and every ?. read below is skipped. The
        // layout's own text and colors then stay, and the message uses default names and the
        // default link color.
        val attributes = try {
            context.obtainStyledAttributes(
                PhoneLoginHelper.mLoginWarnDialogRes,
                R.styleable.PnLoginWarnDialog
            )
        } catch (e: Exception) {
            null
        }
        val dealTextColor =
            attributes?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_deal_text_custom_color)
        if (dealTextColor != null) {
            binding.dealText.setTextColor(dealTextColor)
        }
        // This is null only when attributes is null. With a TypedArray, an unset attribute still
        // returns the 14dp default in pixels, so the layout's text size is replaced.
        val dealTextSize = attributes?.getDimension(
            R.styleable.PnLoginWarnDialog_pn_deal_text_size,
            ScreenUtils.dp2px(14f).toFloat()
        )
        if (dealTextSize != null) {
            binding.dealText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dealTextSize)
        }
        val cancelNameText =
            attributes?.getString(R.styleable.PnLoginWarnDialog_pn_button_cancel_text)
        // Blank or missing text keeps the button label from the layout.
        if (!cancelNameText.isNullOrBlank()) {
            binding.cancelButton.text = cancelNameText
        }
        val cancelNameTextSize =
            attributes?.getDimension(
                R.styleable.PnLoginWarnDialog_pn_button_cancel_text_size,
                ScreenUtils.dp2px(16f).toFloat()
            )
        if (cancelNameTextSize != null) {
            binding.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelNameTextSize)
        }
        val cancelTextColor =
            attributes?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_button_cancel_text_color)
        if (cancelTextColor != null) {
            binding.cancelButton.setTextColor(cancelTextColor)
        }
        val confirmNameText =
            attributes?.getString(R.styleable.PnLoginWarnDialog_pn_button_confirm_text)
        if (!confirmNameText.isNullOrBlank()) {
            binding.confirmButton.text = confirmNameText
        }
        val confirmTextSize =
            attributes?.getDimension(
                R.styleable.PnLoginWarnDialog_pn_button_confirm_text_size,
                ScreenUtils.dp2px(16f).toFloat()
            )
        if (confirmTextSize != null) {
            binding.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmTextSize)
        }
        val confirmTextColor =
            attributes?.getColorStateList(R.styleable.PnLoginWarnDialog_pn_button_confirm_text_color)
        if (confirmTextColor != null) {
            binding.confirmButton.setTextColor(confirmTextColor)
        }
        // Missing title gives an empty string, which still fills the first format argument.
        val titleName = attributes?.getString(R.styleable.PnLoginWarnDialog_pn_title_name) ?: ""
        val defaultPrivacyPolicyText = context.getString(R.string.str_pl_privacy_policy)
        var privacyPolicyName =
            attributes?.getString(R.styleable.PnLoginWarnDialog_pn_privacy_policy_text)
                ?: defaultPrivacyPolicyText
        // A configured but blank name falls back to the default string, just like a missing one.
        if (privacyPolicyName.isBlank()) {
            privacyPolicyName = defaultPrivacyPolicyText
        }
        val protocolPolicyDefaultName = context.getString(R.string.str_pl_str_protocol)
        var protocolPolicyName =
            attributes?.getString(R.styleable.PnLoginWarnDialog_pn_user_agreement_text)
                ?: protocolPolicyDefaultName
        if (protocolPolicyName.isBlank()) {
            protocolPolicyName = protocolPolicyDefaultName
        }
        // Wrapping in 《》 lets indexOf find the whole bracketed name in the formatted content. For
        // example, "Privacy" becomes "《Privacy》", so its span covers 9 characters.
        val privacyAgreementName = "《$privacyPolicyName》"
        val userAgreementName = "《$protocolPolicyName》"
        val content =
            context.getString(R.string.pl_str_login_dialog_info, titleName, userAgreementName, privacyAgreementName)
        val spannable = SpannableString(content)
        // indexOf takes the first occurrence. The format string has to contain both bracketed
        // names, because a -1 index makes setSpan throw. If the two names are equal, both spans
        // start at the same place.
        val privacyStartIndex = content.indexOf(privacyAgreementName)
        val userAgreementNameIndex = content.indexOf(userAgreementName)

        // The elvis operator supplies the same default when attributes is null, because then
        // getColor is never called.
        val attentionAreaColor = attributes?.getColor(
            R.styleable.PnLoginWarnDialog_pn_deal_text_url_area_color,
            ContextCompat.getColor(context, R.color.color_009EFF)
        ) ?: ContextCompat.getColor(context, R.color.color_009EFF)

        spannable.setSpan(
            TextPrivacyClickListener(attentionAreaColor, this, privacyPolicyName),
            privacyStartIndex,
            privacyStartIndex + privacyAgreementName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            TextProtocolClickListener(attentionAreaColor, this, protocolPolicyName),
            userAgreementNameIndex,
            userAgreementNameIndex + userAgreementName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Clearing the highlight stops a colored block from showing on tapped spans.
        // LinkMovementMethod routes taps on the text to the clickable spans.
        binding.dealText.highlightColor = Color.TRANSPARENT
        binding.dealText.text = spannable
        binding.dealText.movementMethod = LinkMovementMethod.getInstance()
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        // The TypedArray must not be read after recycle, so this comes after the last lookup.
        attributes?.recycle()
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun onConfirmClick(view: View?) {
        // The callback runs before dismiss, so it sees the dialog still showing.
        confirmAction?.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        setCanceledOnTouchOutside(false)
        // Runs after setContentView, so the styled views are the ones attached to the window.
        applyStyle()
    }

    /**
     * Returns without showing when the context is a finishing or destroyed Activity. A
     * BadTokenException from super.show is swallowed, so nothing is shown.
     */
    override fun show() {
        if (context is Activity) {
            (context as Activity).let {
                if (it.isFinishing || it.isDestroyed) {
                    return
                }
            }
        }
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }
}
