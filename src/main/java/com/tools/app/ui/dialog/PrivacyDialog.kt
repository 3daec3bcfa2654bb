/*
 * Runs a gate before the rest of first launch: the caller sets a listener with
 * withDismissListener, then calls show. The agreed flag decides whether a dismissal goes on to
 * that listener, so only agreeing, now or earlier, moves on. The message gets two clickable spans,
 * placed by finding each link label inside the formatted string.
 */
package com.tools.app.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseDialog
import com.tools.app.common.openPrivacyPolicy
import com.tools.app.common.openUserAgreement
import com.tools.app.databinding.DialogPrivacyBinding
import core.AgreementChecker

/**
 * The first-run agreement: a summary with links to the user agreement and the privacy policy.
 * "同意" records the agreement (AgreementChecker) and closes the dialog, then the dismiss listener
 * runs; "不同意" closes the activity, so the app exits. Once agreed, show() skips the dialog and
 * runs the dismiss listener straight away.
 */
class PrivacyDialog(activity: Activity) : BaseDialog(activity) {

    private val binding = DialogPrivacyBinding.inflate(LayoutInflater.from(context))
    /**
     * Must be set before show(): when agreement is already recorded, show() calls it at once, and
     * a listener set later never runs.
     */
    private var dismissListener: ((DialogInterface) -> Unit)? = null
    /**
     * Set only by agreeing, now or earlier; the disagree path leaves it false.
     */
    private var agreed = false

    init {
        setContentView(binding.root)
        // Back and outside taps can't close it, so the two buttons are the only ways out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.message.text = buildMessage()
        // Without LinkMovementMethod the spans would not receive taps; the transparent highlight
        // hides the flash behind a tapped link.
        binding.message.movementMethod = LinkMovementMethod.getInstance()
        binding.message.highlightColor = Color.TRANSPARENT
        binding.agree.setOnClickListener {
            // Recorded before dismiss, so the listener already sees the agreement.
            AgreementChecker.agree(context)
            agreed = true
            dismiss()
        }
        binding.disagree.setOnClickListener {
            // Dismissing while agreed is still false keeps the listener from running before the
            // activity finishes.
            dismiss()
            activity.finish()
        }
        setOnDismissListener { if (agreed) dismissListener?.invoke(it) }
    }

    /** Runs after the user agreed and the dialog closed; not when the user declines. */
    fun withDismissListener(listener: (DialogInterface) -> Unit): PrivacyDialog {
        dismissListener = listener
        return this
    }

    override fun show() {
        if (AgreementChecker.isAgreed(context)) {
            agreed = true
            // No window is shown on this path, so the listener gets this unshown dialog as its
            // DialogInterface.
            dismissListener?.invoke(this)
            return
        }
        super.show()
    }

    private fun buildMessage(): CharSequence {
        val agreement = context.getString(R.string.privacy_dialog_agreement)
        val privacy = context.getString(R.string.privacy_dialog_privacy)
        val text = context.getString(R.string.privacy_dialog_message, context.getString(R.string.app_name), agreement, privacy)
        val builder = SpannableStringBuilder(text)
        // indexOf finds the first match, so a label that also appears earlier in the text is
        // linked at that earlier place.
        link(builder, text.indexOf(agreement), agreement.length) { openUserAgreement(context) }
        link(builder, text.indexOf(privacy), privacy.length) { openPrivacyPolicy(context) }
        return builder
    }

    private fun link(builder: SpannableStringBuilder, start: Int, length: Int, onClick: () -> Unit) {
        // A label not found in the formatted text gives -1 and stays plain text.
        if (start < 0) return
        val color = ContextCompat.getColor(context, R.color.text_link)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                // ClickableSpan's default drawing underlines the link; this keeps the link colour
                // and drops the underline.
                ds.isUnderlineText = false
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
