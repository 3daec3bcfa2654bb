/*
 * Shows a privacy consent dialog whose message holds the privacy policy and user agreement names
 * as clickable spans, each passed its URL from the style. onCreate blocks outside-touch cancel,
 * sets the content view, and calls applyStyle. applyStyle reads the PnDialog attributes from
 * PhoneLoginHelper.mConfirmDialogStyleRes, styles the title and buttons, wires the clicks, builds
 * the message through setupPolicyText, and then recycles the attributes. Confirm calls
 * confirmAction and then dismisses. show skips a finishing or destroyed host activity.
 */
package app.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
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
import jy.login.PrivacyConfirmCallback
import jy.login.PrivacyDialogBinding

/**
 * A null confirmAction makes the confirm button only dismiss the dialog.
 */
class PrivacyDialog(context: Context, val confirmAction: PrivacyConfirmCallback?) :
    Dialog(context, R.style.PnCustomDialog) {
    /**
     * Inflated with the dialog's own layoutInflater on first access, which is setContentView in
     * onCreate.
     */
    val binding by lazy {
        PrivacyDialogBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    fun setupPolicyText(attributes: TypedArray?) {
        val defaultPrivacyPolicyText = context.getString(R.string.str_pl_privacy_policy)
        var privacyPolicyName =
            attributes?.getString(R.styleable.PnDialog_pn_privacy_policy_text) ?: defaultPrivacyPolicyText
        if (privacyPolicyName.isBlank()) {
            privacyPolicyName = defaultPrivacyPolicyText
        }
        // The URLs get no default and can reach the click listeners as null.
        val privacyPolicyUrl = attributes?.getString(R.styleable.PnDialog_pn_privacy_policy_url)
        val protocolUrl = attributes?.getString(R.styleable.PnDialog_pn_user_agreement_url)
        val defaultProtocolText = context.getString(R.string.str_pl_str_protocol)
        var protocolName =
            attributes?.getString(R.styleable.PnDialog_pn_user_agreement_text) ?: defaultProtocolText
        if (protocolName.isBlank()) {
            protocolName = defaultProtocolText
        }
        val attentionAreaColor = attributes?.getColor(
            R.styleable.PnDialog_pn_deal_text_url_area_color,
            ContextCompat.getColor(context, R.color.color_2782FF)
        ) ?: ContextCompat.getColor(context, R.color.color_2782FF)
        val policyName = "《$privacyPolicyName》"
        val protocolNameTitle = "《$protocolName》"
        // The format receives the policy name first and the user agreement name second.
        val dialogInfo =
            context.getString(
                R.string.str_pl_code_verify_user_info,
                policyName,
                protocolNameTitle
            )
        val dialogInfoSpannable = SpannableString(dialogInfo)
        // Each span starts at the first occurrence of its bracketed name. The format string has to
        // contain both names, or a -1 index makes setSpan throw, which applyStyle swallows.
        val privacyStartIndex = dialogInfo.indexOf(policyName)
        val protocolStartIndex = dialogInfo.indexOf(protocolNameTitle)
        val privacyProtocolClickListener =
            PrivacyProtocolClickListener(
                attentionAreaColor,
                this,
                privacyPolicyName,
                privacyPolicyUrl
            )
        val userProtocolClickListener = UserProtocolClickListener(
            attentionAreaColor,
            this,
            protocolName, protocolUrl
        )

        // For example, a policy name "Terms" becomes "《Terms》" found at index i, so its span
        // covers [i, i + 7).
        dialogInfoSpannable.setSpan(
            privacyProtocolClickListener,
            privacyStartIndex,
            privacyStartIndex + policyName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dialogInfoSpannable.setSpan(
            userProtocolClickListener,
            protocolStartIndex,
            protocolStartIndex + protocolNameTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.dealText.text = dialogInfoSpannable
        // LinkMovementMethod routes taps to the spans, and the transparent highlight hides the tap
        // background.
        binding.dealText.movementMethod = LinkMovementMethod.getInstance()
        binding.dealText.highlightColor = Color.TRANSPARENT
    }

    @SuppressLint("CustomViewStyleable")
    fun applyStyle() {
        // If the style lookup throws, attributes is null and every styled value below is skipped,
        // so the layout's defaults stay.
        val attributes = try {
            context.obtainStyledAttributes(
                PhoneLoginHelper.mConfirmDialogStyleRes,
                R.styleable.PnDialog
            )
        } catch (e: Exception) {
            null
        }
        val titleNameText = attributes?.getString(R.styleable.PnDialog_pn_title_name)
        // Blank or missing title text keeps the layout's title.
        if (!titleNameText.isNullOrBlank()) {
            binding.titleText.text = titleNameText
        }
        val titleColor = attributes?.getColorStateList(R.styleable.PnDialog_pn_title_color)
        if (titleColor != null) {
            binding.titleText.setTextColor(titleColor)
        }
        val dealTextColor = attributes?.getColorStateList(R.styleable.PnDialog_pn_deal_text_custom_color)
        if (dealTextColor != null) {
            binding.dealText.setTextColor(dealTextColor)
        }
        // With a TypedArray, an unset size still returns the 14dp default in pixels, so this is
        // null only when attributes is null.
        val dealTextSize = attributes?.getDimension(
            R.styleable.PnDialog_pn_deal_text_size,
            ScreenUtils.dp2px(14f).toFloat()
        )
        if (dealTextSize != null) {
            binding.dealText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dealTextSize)
        }
        val cancelNameText = attributes?.getString(R.styleable.PnDialog_pn_button_cancel_text)
        if (!cancelNameText.isNullOrBlank()) {
            binding.cancelButton.text = cancelNameText
        }
        val cancelNameTextSize =
            attributes?.getDimension(
                R.styleable.PnDialog_pn_button_cancel_text_size,
                ScreenUtils.dp2px(16f).toFloat()
            )
        if (cancelNameTextSize != null) {
            binding.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelNameTextSize)
        }
        val cancelTextColor =
            attributes?.getColorStateList(R.styleable.PnDialog_pn_button_cancel_text_color)
        if (cancelTextColor != null) {
            binding.cancelButton.setTextColor(cancelTextColor)
        }
        // Button backgrounds are replaced only when the style defines a drawable.
        val btnCancelBg =
            attributes?.getDrawable(R.styleable.PnDialog_pn_button_cancel_bg)
        if (btnCancelBg != null) {
            binding.cancelButton.background = btnCancelBg
        }
        val confirmNameText = attributes?.getString(R.styleable.PnDialog_pn_button_confirm_text)
        if (!confirmNameText.isNullOrBlank()) {
            binding.confirmButton.text = confirmNameText
        }
        val confirmTextSize =
            attributes?.getDimension(
                R.styleable.PnDialog_pn_button_confirm_text_size,
                ScreenUtils.dp2px(16f).toFloat()
            )
        if (confirmTextSize != null) {
            binding.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmTextSize)
        }
        val confirmTextColor =
            attributes?.getColorStateList(R.styleable.PnDialog_pn_button_confirm_text_color)
        if (confirmTextColor != null) {
            binding.confirmButton.setTextColor(confirmTextColor)
        }
        val btnConfirmBg = attributes?.getDrawable(R.styleable.PnDialog_pn_button_confirm_bg)
        if (btnConfirmBg != null) {
            binding.confirmButton.background = btnConfirmBg
        }
        // Listeners are attached before setupPolicyText, so the buttons still work if building the
        // message throws.
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        // Any exception here is swallowed, which leaves the message text as it is in the layout.
        try {
            setupPolicyText(attributes)
        } catch (e: Exception) {
        }
        // Recycled only after setupPolicyText, because that method still reads from the same
        // TypedArray.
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
        setCanceledOnTouchOutside(false)
        setContentView(binding.rootView)
        // applyStyle needs the binding already attached by setContentView.
        applyStyle()
    }

    override fun show() {
        // Showing on a finishing or destroyed activity is skipped, and a BadTokenException from a
        // stale window is swallowed, so show may silently do nothing.
        // The dialog's context wraps the host in its theme, so the host is its base context.
        val host = (context as ContextWrapper).baseContext
        if (host is Activity) {
            host.let {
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
