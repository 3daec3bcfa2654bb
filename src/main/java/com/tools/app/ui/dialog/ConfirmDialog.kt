/*
 * Builds a two-button AlertDialog whose message depends on isRecharge; only the positive button
 * calls onAgree, and cancel or back does nothing.
 */
package com.tools.app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.tao.zi.mtxjc.R

/** Asks to agree to the terms before paying; agreeing runs onAgree. */
class ConfirmDialog(private val activity: Activity, private val isRecharge: Boolean = false, private val onAgree: () -> Unit) {
    /**
     * Returns the shown dialog so the caller can dismiss it.
     */
    fun show(): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.confirm_title)
        .setMessage(if (isRecharge) R.string.confirm_recharge_message else R.string.confirm_vip_message)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.confirm_agree) { _, _ -> onAgree() }
        .show()
}
