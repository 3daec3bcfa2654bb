/*
 * Shows the pay_sdk_dialog_pay layout in a dialog that neither back nor an outside tap can close,
 * so it stays until code dismisses it.
 */
package core

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.tools.pay.R

/** The wait dialog shown while a payment runs. */
class PayDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_sdk_dialog_pay)
        setCancelable(false)
    }
}
