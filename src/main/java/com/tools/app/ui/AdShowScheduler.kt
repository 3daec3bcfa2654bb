/*
 * Shows an ad 3000 ms after each call, on whichever activity is current when the delay ends.
 */
package com.tools.app.ui

import com.tools.app.App
import com.tools.app.AppHandler
import com.tools.app.common.AdHelper
import com.tools.app.common.SimpleAdInteractionListener

internal object AdShowScheduler : (SimpleAdInteractionListener) -> Unit {

    override fun invoke(it: SimpleAdInteractionListener) {
        scheduleShowAd(it)
    }

    private fun scheduleShowAd(it: SimpleAdInteractionListener) {
        AppHandler.handler.postDelayed({
            showAd()
        }, 3000)
    }

    private fun showAd() {
        // If no activity is current at that moment, no ad is shown and nothing retries.
        App.instance.currentActivity?.let {
            AdHelper.showAd(it)
        }
    }
}
