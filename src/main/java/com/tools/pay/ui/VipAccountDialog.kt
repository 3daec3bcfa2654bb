/*
 * Asks for an account name and password and logs this install in with them through PaySdk. Only if
 * that succeeds does it refetch the user to read the VIP flag. The dialog is dismissed before
 * onResult runs.
 */
package com.tools.pay.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.tools.pay.PaySdk
import com.tools.pay.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Restores a VIP account on this install: the user gives the account's name and password, and
 * onResult learns whether the account found is VIP (false when none matches).
 */
class VipAccountDialog(
    private val activity: Activity,
    private val onResult: (isVip: Boolean) -> Unit,
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_sdk_dialog_vip_account)
        val name = findViewById<EditText>(R.id.pay_sdk_account_name)
        val password = findViewById<EditText>(R.id.pay_sdk_account_password)
        findViewById<View>(R.id.pay_sdk_account_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.pay_sdk_account_confirm).setOnClickListener {
            MainScope().launch {
                // Only the name is trimmed; the password is sent exactly as typed.
                val found = PaySdk.loginWithPassword(name.text.toString().trim(), password.text.toString())
                // fetchUserInfo runs only after a match, and a failed fetch counts as not VIP.
                val isVip = found && PaySdk.fetchUserInfo()?.isVip == true
                dismiss()
                onResult(isVip)
            }
        }
    }
}
