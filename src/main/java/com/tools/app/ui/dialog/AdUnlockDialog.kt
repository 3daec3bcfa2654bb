/*
 * Shows a dialog that offers to unlock upcoming episodes of a drama by watching a rewarded ad. The
 * constructor builds a title with the episode count highlighted, wires the listeners and stretches
 * the window over the screen. Showing the dialog loads a native ad into it. A verified reward
 * dismisses the dialog; for dramas whose source is "api" it then collects episode ids, spends
 * coins and calls the unlock API, refunding if that fails. Close, cancel and each finished unlock
 * report through callback, with "AD" and ids on success and an empty source otherwise; an
 * unverified reward or ad load failure only shows a toast.
 */
package com.tools.app.ui.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.AppHandler
import com.tools.app.base.BaseActivity
import com.tools.app.base.BaseDialog
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.getScreenWidth
import com.tools.app.common.showToast
import com.tools.app.databinding.DialogUnlockAdBinding
import com.tools.app.db.Drama
import com.tools.app.mvi.Api
import com.tools.app.mvi.Data
import com.tools.app.mvi.ShortPlayEpisode
import com.tools.pay.PayCoin
import kotlin.math.roundToInt
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AdUnlockDialog(
    private val activity: BaseActivity,
    private val drama: Drama,
    private val startIndex: Int,
    private val episodes: List<ShortPlayEpisode>?,
    private val callback: (source: String, lockedIds: List<String>) -> Unit
) : BaseDialog(activity) {

    private val binding = DialogUnlockAdBinding.inflate(LayoutInflater.from(activity))

    init {
        setContentView(binding.root)
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        val fullText =
            activity.getString(R.string.watch_ad_full_to_unlock_n, Data.getPrefetchCount())
        // Highlight the count, which sits near the end of the text
        val spannableString = SpannableString(fullText)
        // Assumes the count is followed by one character. For example, with a 20-character text
        // and a count of 10, the span covers indices 18 until 20; with a count of 5, it covers 18
        // until 19.
        val start = spannableString.length - 2
        val end = Data.getPrefetchCount().toString().length + start
        val color = ContextCompat.getColor(App.instance, com.mobile.auth.R.color.colorPrimary)
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.tvTitle.text = spannableString
        binding.btnWatchAd.setOnClickListener { onWatchAdClick(it) }
        setOnCancelListener { onDialogCancel(it) }
        setOnShowListener { onDialogShow(it) }
        window?.let {
            // An empty ColorDrawable is transparent, so only the layout's own content is visible
            // across the full-screen window.
            it.setBackgroundDrawable(ColorDrawable())
            it.setGravity(Gravity.CENTER)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    private fun onCloseClick(view: View) {
        // dismiss() does not fire the cancel listener, so closing reports to callback only once.
        dismiss()
        callback("", emptyList())
    }

    private fun onWatchAdClick(view: View) {
        EventTracker.track("unlock_ad_click")
        // Takes three handlers: one for when the ad is shown, one for the reward result and one
        // for a load error. When the ad is shown, a full-screen ad is queued for whichever
        // activity is current 3 seconds later.
        AdHelper.showRewardAd(activity, { show ->
            AppHandler.handler.postDelayed({
                App.instance.currentActivity?.let { AdHelper.showFullScreenAd(it) }
            }, 3000L)
        }, { call ->
            if (call.isVerified) {
                EventTracker.track("unlock_ad_suc")
                dismiss()
                if (drama.source == "api") {
                    // Runs on the dialog's scope so the coin and API calls can suspend after the
                    // dialog is dismissed.
                    scope.launch {
                        if (episodes == null) {
                            callback("", emptyList())
                            return@launch
                        }
                        val unlockIds = mutableListOf<String>()
                        // startIndex is 1-based, so episode startIndex+i sits at list index
                        // startIndex+i-1. For example, with startIndex 3, a count of 5 and 5
                        // episodes, only i=0..2 pass, which takes list indices 2–4. Blank ids are
                        // dropped.
                        for (i in 0 until Data.getPrefetchCount()) {
                            if (startIndex + i <= episodes.size) {
                                val id = episodes.getOrNull(startIndex + i - 1)?.id ?: ""
                                if (id.isNotEmpty()) {
                                    unlockIds.add(id)
                                }

                            }
                        }
                        // The cost scales with the number of ids actually collected, so a short
                        // tail near the end of the list costs less.
                        val totalCost = Data.getCacheDuration() * unlockIds.size
                        val success = PayCoin.spend(
                            totalCost,
                            "UNLOCK_AD"
                        )
                        if (!success) {
                            showToast(R.string.unlock_fail)
                            callback("", emptyList())
                            return@launch
                        }
                        val ok = Api.unlockEpisodes(unlockIds)
                        if (ok) {
                            callback("AD", unlockIds)
                        } else {
                            // The refund is started without waiting for it, so callback reports
                            // failure right away.
                            async {
                                PayCoin.refund(
                                    totalCost,
                                    "UNLOCK_CANCEL"
                                )
                            }
                            callback("", emptyList())
                        }
                    }
                } else {
                    // For sources other than "api", no coins are spent and no ids are returned.
                    callback("AD", emptyList())
                }
            } else {
                showToast(R.string.unlock_fail)
            }
        }, {
            showToast(R.string.ad_load_error)
        })
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        callback("", emptyList())
    }

    private fun onDialogShow(dialog: DialogInterface) {
        EventTracker.track("unlock_ad_show")
        val nativeSid = activity.getString(R.string.native_sid)
        val screenWidth = getScreenWidth(App.instance)
        // For example, on a 1080 px wide screen the ad is requested 864 px wide.
        val adWidth = (screenWidth * 0.8).roundToInt()
        AdHelper.loadNativeAd(activity, nativeSid, adWidth) { ads ->
            ads?.removeFirstOrNull()?.let { ad -> AdHelper.bindNativeAd(binding.adContainer, ad) }
        }
    }
}
