/*
 * Handles a completed purchase: after reporting the price, a sku with isStatusThree is treated as
 * a coin recharge and any other as a subscription. Recharges report "recharge_suc", refresh the
 * coin balance asynchronously and show a dialog with the coins granted; subscriptions toast, track
 * and report "sub_suc", then leave the screen.
 */
package com.tools.app.ui

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.`fun`.report.sdk.FunReportSdk
import com.tao.zi.mtxjc.R
import com.tools.app.common.EventTracker
import com.tools.app.common.showToast
import com.tools.app.common.Reporter
import com.tools.app.common.isStatusThree
import com.tools.app.ui.dialog.SuccessDialog
import com.tools.app.utils.SpanUtils
import com.tools.pay.PayCoin
import kotlinx.coroutines.launch
import app.billing.Sku

internal class PaySuccessHandler(
    private val sku: Sku,
    private val activity: RechargeActivity
) : (Sku) -> Unit {

    override fun invoke(it: Sku) {
        onPaySuccess(it)
    }

    private fun onPaySuccess(it: Sku) {
        Reporter.reportPay(sku.price)
        if (sku.isStatusThree) {
            FunReportSdk.b().l(
                "recharge_suc", sku.price / 100.0,
                FunReportSdk.PaymentCurrency.CNY, RechargeActivity.getOrderParams(activity, sku)
            )
            // The refresh runs in the background, so the dialog below opens before the balance is
            // updated.
            activity.lifecycleScope.launch {
                PayCoin.refreshCoins()
            }
            // The highlighted figure is coin plus bonus, e.g. 100 and 20 show as 120.
            val spanUtils = SpanUtils()
                .append(activity.getString(R.string.recharge_suc_part1))
                .append((sku.coin + sku.bonusCoin).toString()).setForegroundColor(Color.parseColor("#EB5353"))
                .append(activity.getString(R.string.recharge_suc_part2)).create()
            SuccessDialog(activity).setMessage(spanUtils).show()
        } else {
            showToast(R.string.pay_sdk_pay_success)
            // Tracking is skipped when the tracker isn't ready.
            if (EventTracker.isReady()) {
                EventTracker.track("pay_suc_play")
            }
            FunReportSdk.b().l(
                "sub_suc", sku.price / 100.0,
                FunReportSdk.PaymentCurrency.CNY, RechargeActivity.getOrderParams(activity, sku)
            )
            activity.onBackPressed()
        }
    }
}
