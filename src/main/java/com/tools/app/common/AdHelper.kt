/*
 * Loads and shows ads through the ad SDK's native loader, which init must create before any other
 * call, because the lateinit field throws otherwise. A rewarded video waits in rewardAd.
 * showRewardAd takes it out, shows it and starts loading the next one, or loads one on demand when
 * none is waiting. Native ads are cached per slot id: preloading fills the list, and
 * loadNativeAd(container, sid) draws from it before falling back to a fresh load. A shown native
 * ad stays on its container's tag so that destroyAd can release it, and release drops every cached
 * ad.
 */
package com.tools.app.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.tao.zi.mtxjc.R
import com.tools.app.utils.Logger
import com.tools.pay.PaySdk

/**
 * The app's ads over the ad SDK: rewarded videos, interstitial (full-screen) videos and native
 * ads in a container. Ads are off for VIP users. A rewarded video is kept loaded ahead, so
 * isAdReady tells whether one can show at once.
 */
object AdHelper {
    private const val REWARD_SID = "reward_1"
    private lateinit var adNative: TTAdNative
    private var rewardAd: TTRewardVideoAd? = null
    /**
     * Keyed by slot id. Each list holds ads that were loaded ahead and not yet shown, and ads are
     * taken from the front.
     */
    private val nativeAds = mutableMapOf<String, MutableList<TTNativeExpressAd>>()

    fun init(context: Context) {
        adNative = TTAdSdk.getAdManager().createAdNative(context.applicationContext)
    }

    fun isAdEnabled() = !PaySdk.isVip()

    fun isAdReady() = rewardAd != null

    fun preloadRewardAd(context: Context) {
        // An ad that is already waiting is kept, so preloading again does nothing until that ad is
        // used.
        if (rewardAd != null) return
        loadRewardAd { rewardAd = it }
    }

    private fun loadRewardAd(callback: (TTRewardVideoAd?) -> Unit) {
        adNative.loadRewardVideoAd(AdSlot.Builder().setCodeId(REWARD_SID).build(), object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Logger.log("reward ad error $code $message")
                // A failed load passes null, so callers can tell a failure from a loaded ad.
                callback(null)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) = callback(ad)
        })
    }

    /**
     * Shows a rewarded video: the one loaded ahead, or one loaded now. onShow and onClose get the
     * listener, whose isVerified tells whether the reward was earned; onError gets the reason.
     */
    fun showRewardAd(
        activity: Activity,
        onShow: (SimpleAdInteractionListener) -> Unit,
        onClose: (SimpleAdInteractionListener) -> Unit,
        onError: (String) -> Unit
    ) {
        val show = { ad: TTRewardVideoAd ->
            ad.setRewardAdInteractionListener(SimpleAdInteractionListener(ad, onShow, onClose, onError))
            ad.showRewardVideoAd(activity)
            preloadRewardAd(activity)
        }
        // The waiting ad is cleared before it is shown, so it is shown only once, and show then
        // starts preloading its replacement.
        val ready = rewardAd
        rewardAd = null
        // Without a waiting ad, the call waits for a fresh load, and a failed load reports
        // LOAD_ERROR to onError.
        if (ready != null) show(ready) else loadRewardAd { ad -> if (ad != null) show(ad) else onError("LOAD_ERROR") }
    }

    fun preloadInterstitialAd(context: Context) {}

    /** A full-screen video for users without VIP. */
    fun showInterstitialAd(activity: Activity) {
        if (!isAdEnabled()) return
        val sid = activity.getString(R.string.inter_sid)
        adNative.loadFullScreenVideoAd(AdSlot.Builder().setCodeId(sid).build(), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) = Logger.log("interstitial error $code $message")

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                // The load is asynchronous, so the activity may have closed by the time the ad
                // arrives, and the ad is then dropped.
                if (activity.isFinishing || activity.isDestroyed) return
                ad.setFullScreenVideoAdInteractionListener(SimpleAdInteractionListener(ad))
                ad.showFullScreenVideoAd(activity)
            }
        })
    }

    fun showFullScreenAd(activity: Activity) = showInterstitialAd(activity)

    fun showAd(activity: Activity) = showInterstitialAd(activity)

    fun showPageAd(activity: Activity) = showInterstitialAd(activity)

    fun preloadNativeAd(context: Context, sid: String) = preloadNativeAdWithWidth(context, sid, 0)

    fun preloadNativeAdWithWidth(context: Context, sid: String, width: Int) = loadNativeAd(context, sid, width)

    /** Loads native ads of the slot into the cache, or hands them to the callback. */
    fun loadNativeAd(context: Context, sid: String, width: Int, callback: ((MutableList<TTNativeExpressAd>?) -> Unit)? = null) {
        // The accepted size takes the width as given and a height of 0. preloadNativeAd passes a
        // width of 0 as well.
        val slot = AdSlot.Builder().setCodeId(sid).setExpressViewAcceptedSize(width.toFloat(), 0f).build()
        adNative.loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Logger.log("native ad error $code $message")
                callback?.invoke(null)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // With a callback, the ads go to it and skip the cache. Without one, they are
                // appended to the slot's list, which is created on first use.
                if (callback != null) callback(ads) else nativeAds.getOrPut(sid) { mutableListOf() }.addAll(ads)
            }
        })
    }

    /** Native ads of the slot loaded ahead. */
    fun getAdCount(sid: String) = nativeAds[sid]?.size ?: 0

    /** Puts a native ad of the slot in the container: one loaded ahead, or one loaded now. */
    fun loadNativeAd(container: FrameLayout, sid: String) {
        if (!isAdEnabled()) return
        // removeFirstOrNull takes the oldest cached ad out of the list, so each cached ad is bound
        // to one container only.
        val cached = nativeAds[sid]?.removeFirstOrNull()
        // If the cache is empty, a fresh load sized to the container's current width binds its
        // first ad. A failed or empty load leaves the container as it was.
        if (cached != null) bindNativeAd(container, cached)
        else loadNativeAd(container.context, sid, container.width) { ads -> ads?.firstOrNull()?.let { bindNativeAd(container, it) } }
    }

    fun showAd(container: FrameLayout) = loadNativeAd(container, container.context.getString(R.string.native_sid))

    fun loadBanner(container: ViewGroup) {
        if (container is FrameLayout) showAd(container)
    }

    fun bindNativeAd(container: ViewGroup, ad: TTNativeExpressAd) {
        ad.render()
        container.removeAllViews()
        // A view can have only one parent, so the ad view is detached from any earlier container
        // before it is added. The tag then records the ad for destroyAd.
        ad.expressAdView.removeFromParent()
        container.addView(ad.expressAdView)
        container.tag = ad
    }

    /** Destroys the native ad shown in the container. */
    fun destroyAd(container: View) {
        (container.tag as? TTNativeExpressAd)?.destroy()
        // Clearing the tag stops a second destroyAd call from destroying the same ad again.
        container.tag = null
        (container as? ViewGroup)?.removeAllViews()
    }

    /** Runs the action once the view has been laid out. */
    fun runDelayed(view: View, action: () -> Unit) {
        view.post(action)
    }

    fun release() {
        // Only cached ads are destroyed here. Ads already bound to containers are released through
        // destroyAd.
        nativeAds.values.forEach { list -> list.forEach { it.destroy() } }
        nativeAds.clear()
        rewardAd = null
    }
}
