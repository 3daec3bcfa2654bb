/*
 * On a failed purchase, reports a failure event with the order details plus error code and
 * message, then shows that message in a dialog with an OK button.
 */
package com.tools.app.ui

import com.`fun`.report.sdk.FunReportSdk
import com.tao.zi.mtxjc.R
import com.tools.app.common.isStatusThree
import core.MessageDialogBuilder
import app.billing.Sku

internal class PayErrorHandler(
    private val sku: Sku,
    private val activity: RechargeActivity
) : (Sku, Int, String) -> Unit {

    override fun invoke(p1: Sku, p2: Int, p3: String) {
        onPayError(p1, p2, p3)
    }

    private fun onPayError(
        it: Sku,
        errCode: Int,
        msg: String
    ) {
        // The event name and price come from the constructor's sku; price / 100.0 turns e.g. 600
        // into 6.0 CNY.
        FunReportSdk.b().l(
            if (sku.isStatusThree) "recharge_fail" else "sub_fail", sku.price / 100.0,
            FunReportSdk.PaymentCurrency.CNY, RechargeActivity.getOrderParams(activity, sku).apply {
                put("err_code", errCode)
                put("err_msg", msg)
            }
        )
        MessageDialogBuilder(activity).withMessage(msg).setPositiveButton(activity.getString(R.string.ok), null).show()
    }
}
