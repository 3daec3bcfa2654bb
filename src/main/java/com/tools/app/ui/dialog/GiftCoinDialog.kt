/*
 * Shows the gift offer and, on claim, credits the coins in a coroutine on the dialog's scope
 * before closing. The claim button stays disabled after one tap, so one dialog sends at most one
 * credit request. Registering onClose as the dismiss listener is what makes every way of closing
 * reach it.
 */
package com.tools.app.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import com.tao.zi.mtxjc.R
import com.tools.app.base.AppSettings
import com.tools.app.base.BaseDialog
import com.tools.app.common.showToast
import com.tools.app.databinding.DialogGiftCoinBinding
import com.tools.pay.PayCoin
import kotlinx.coroutines.launch

/**
 * A new user's gift of [GIFT_COINS] coins. "领取" credits them (reason "GIFT") and marks the gift
 * claimed, then closes; a failed credit leaves the gift unclaimed for a later launch. However the
 * dialog closes (claim, close button, back), [onClose] runs once.
 */
class GiftCoinDialog(private val activity: Activity, private val onClose: () -> Unit) : BaseDialog(activity) {

    private val binding = DialogGiftCoinBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // Only outside taps are blocked; back still cancels the dialog, which dismisses it and so
        // runs onClose.
        setCanceledOnTouchOutside(false)
        binding.amount.text = context.getString(R.string.gift_coin_amount, GIFT_COINS)
        binding.close.setOnClickListener { dismiss() }
        binding.claim.setOnClickListener { claim() }
        setOnDismissListener { onClose() }
    }

    private fun claim() {
        // Disabled before the launch so a double tap can't credit twice; it is not enabled again,
        // because the dialog then closes whether or not the credit succeeded.
        binding.claim.isEnabled = false
        scope.launch {
            if (PayCoin.addCoins(GIFT_COINS, REASON)) {
                // Set only after a successful credit.
                AppSettings.setGiftCoinClaimed(true)
                showToast(context.getString(R.string.gift_coin_claimed, GIFT_COINS))
            } else {
                showToast(R.string.gift_coin_fail)
            }
            // The activity may have gone while the credit was on its way.
            if (isShowing && !activity.isDestroyed) dismiss()
        }
    }

    companion object {
        /** The coins a new user is given. */
        const val GIFT_COINS = 100L
        private const val REASON = "GIFT"
    }
}
