/*
 * Rewards a verified ad view with coins: inside the activity's lifecycle scope it turns the ad's
 * eCPM into a coin amount, credits it through PayCoin, and shows a success dialog with the amount
 * highlighted in red, or a failure toast when the ad was not verified or the credit was refused.
 */
package com.tools.app.ui

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.tao.zi.mtxjc.R
import com.tools.app.common.showToast
import com.tools.app.common.SimpleAdInteractionListener
import com.tools.app.ui.dialog.SuccessDialog
import com.tools.app.utils.SpanUtils
import com.tools.pay.PayCoin
import kotlinx.coroutines.launch

internal class AdResultHandler(private val activity: RechargeActivity) : (SimpleAdInteractionListener) -> Unit {

    override fun invoke(it: SimpleAdInteractionListener) {
        handleAdResult(it)
    }

    private fun handleAdResult(listener: SimpleAdInteractionListener) {
        if (listener.isVerified) {
            activity.lifecycleScope.launch {
                val ecpm = listener.ecpmInfo?.ecpm
                // A missing or unparsable eCPM becomes 0 and decimals are truncated; e.g. "2500"
                // gives 2500/100/1000*100 = 2.5, so 2 coins, while 0 still yields 1.
                val ecpmIntValue = ecpm?.toBigDecimalOrNull()?.toInt() ?: 0
                // Coins granted are derived from the ad's eCPM, at least one
                val amount = (ecpmIntValue / 100F / 1000F * 100).toLong().coerceAtLeast(1)
                if (PayCoin.addCoins(amount, "AD_RECHARGE")) {
                    val spanUtils = SpanUtils()
                        .append(activity.getString(R.string.recharge_ad_suc_part1))
                        .append(amount.toString()).setForegroundColor(Color.parseColor("#EB5353"))
                        .append(activity.getString(R.string.recharge_ad_suc_part2)).create()
                    SuccessDialog(activity).setMessage(spanUtils).show()
                } else {
                    showToast(R.string.recharge_ad_fail)
                }
            }
        } else {
            showToast(R.string.recharge_ad_fail)
        }
    }
}
