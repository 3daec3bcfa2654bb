/*
 * Listens to a rewarded-video or full-screen-video ad, works out which kind of show it was,
 * records the bidding info and reports the show, then tracks whether the reward was earned.
 * onAdShow is expected to run first. For a reward ad it sets rewardVerified to false, so only a
 * later onRewardArrived with a valid or server-verified reward turns it true. onVideoError forces
 * it back to false. Callers read isVerified and ecpmInfo from the listener passed to showCallback
 * and closeCallback. For a full-screen ad rewardVerified stays null, so isVerified reads true.
 */
package com.tools.app.common

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.AppHandler
import com.tools.app.utils.Logger

class SimpleAdInteractionListener(
    private val ad: Any? = null,
    private val showCallback: ((SimpleAdInteractionListener) -> Unit)? = null,
    private val closeCallback: ((SimpleAdInteractionListener) -> Unit)? = null,
    private val errorCallback: ((String) -> Unit)? = null
) : TTRewardVideoAd.RewardAdInteractionListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /** show 上报的参数 */
    private var showType = ""

    /**
     * 激励视频是否被验证
     * false表示激励视频没有达到奖励发放的条件
     * 注意，全屏视频一直为null，[isVerified]为true
     */
    private var rewardVerified: Boolean? = null

    /**
     * 如果[rewardVerified]为false，原因为SHOW_ERROR、NOT_VERIFY
     */
    private var verifyState: String? = null

    /** 竞价相关信息 */
    var ecpmInfo: MediationAdEcpmInfo? = null
        private set

    /**
     * Null counts as verified, and only an explicit false from onAdShow, onRewardArrived or
     * onVideoError makes this false.
     */
    val isVerified: Boolean
        get() = rewardVerified ?: true

    override fun onAdShow() {
        val mediationManager: MediationBaseManager?
        if (ad is TTRewardVideoAd) {
            mediationManager = ad.mediationManager
            showType = "reward"
            // Starting unverified means that closing the ad before the reward arrives leaves
            // isVerified false.
            rewardVerified = false
            verifyState = "NOT_VERIFY"
            // Posted 500 ms later on the app handler, so the toast comes after the ad has
            // appeared.
            AppHandler.handler.postDelayed({ showWatchAdToast() }, 500)
        } else if (ad is TTFullScreenVideoAd) {
            mediationManager = ad.mediationManager
            var pid = ""
            runCatching {
                // The placement id is read from JSON stored in customData under "gromoreExtra". A
                // missing entry falls back to an empty JSON object, and any parse failure is
                // swallowed by runCatching, which leaves pid empty.
                val gromoreExtra = mediationManager?.showEcpm?.customData?.get("gromoreExtra") ?: "{}"
                @Suppress("SpellCheckingInspection")
                pid = defaultGson().fromJsonObject<Map<String, Any>>(gromoreExtra)?.get("pid") as? String ?: ""
            }
            // Comparing pid with the inter_sid string resource splits interstitial shows from
            // plain full-screen shows.
            showType = if (pid == App.instance.getString(R.string.inter_sid)) {
                "interstitial" // 插屏
            } else {
                "fullscreen" // 全屏
            }
        } else {
            // Any other ad type reports an empty showType with no ecpm.
            mediationManager = null
        }
        this.ecpmInfo = mediationManager?.showEcpm
        ecpmInfo?.apply {
            Logger.log("onShow ecpm=${ecpm}分, slotId=${slotId} customData=${customData}")
        }
        // ecpm arrives as a string and is parsed through BigDecimal, so "12.5" reports as 12,
        // while a null or unparsable value reports 0.
        Reporter.reportAdShow(showType, ecpmInfo?.ecpm?.toBigDecimalOrNull()?.toInt() ?: 0, ecpmInfo)
        showCallback?.invoke(this)
    }

    override fun onAdVideoBarClick() {}

    @Deprecated("use onRewardArrived")
    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
    }

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        Logger.log("onRewardArrived isRewardValid=${isRewardValid} rewardType=${rewardType} ${extraInfo}")
        // A server-side verification flag in the extras counts as valid even when isRewardValid is
        // false.
        val isGroMoreServerSideVerify = extraInfo?.getBoolean("isGroMoreServerSideVerify") ?: false
        rewardVerified = isRewardValid || isGroMoreServerSideVerify
        verifyState = if (rewardVerified == true) "" else "NOT_VERIFY"
    }

    override fun onSkippedVideo() {}

    override fun onVideoComplete() {}

    override fun onVideoError() {
        Logger.log("onVideoError ${ad}")
        rewardVerified = false
        verifyState = "SHOW_ERROR"
        // Only errorCallback is told about the error; showCallback and closeCallback are not
        // invoked here.
        errorCallback?.invoke("SHOW_ERROR")
    }

    override fun onAdClose() {
        closeCallback?.invoke(this)
    }

    private fun showWatchAdToast() {
        showToast(R.string.watch_full_ad_get_reward)
    }
}
