/*
 * Inflates a fixed layout, formats the given text into the account line and wires the copy and
 * close buttons; the raw text, not the formatted line, goes to the clipboard.
 */
package com.tools.app.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseDialog
import com.tools.app.common.copyToClipboard
import com.tools.app.databinding.DialogQrCodeBinding

/** Contact: a QR code (a placeholder image) over the given text, the user's account id, which "复制" copies. */
class QrCodeDialog(activity: Activity, private val text: String) : BaseDialog(activity) {

    private val binding = DialogQrCodeBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.text.text = context.getString(R.string.qr_code_account, text)
        binding.copy.setOnClickListener { copyToClipboard(text) }
        binding.close.setOnClickListener { dismiss() }
    }
}
