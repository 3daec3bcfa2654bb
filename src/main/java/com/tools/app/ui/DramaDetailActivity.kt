/*
 * Runs full-screen playback for one Drama, either through the DJX SDK's drama-detail widget
 * (source "csj") or through a PlayFragment (source "api"), with title, episode, like, follow,
 * share, VIP and bubble-ad controls on top. Locked episodes go to unlockByCoin, which spends coins
 * or calls Api.unlockEpisodes. If that fails, it falls back to showVipUnlock, which waits for the
 * return from VipActivity and then confirms a VIP unlock or opens AdUnlockDialog. These paths
 * settle in onUnlockResult, which answers the pending unlockCallback, customAdCallback and
 * unlockResultCallback and then nulls them. Playback events from either player go through
 * callbackHolder, which drives the overlay fade timer and the watch-time reports.
 */
package com.tools.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.AppEvents
import com.tools.app.AppHandler
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.WatchReporter
import com.tools.app.common.getScreenWidth
import com.tools.app.common.shareApp
import com.tools.app.common.showToast
import com.tools.app.common.startUpDown
import com.tools.app.common.stopUpDown
import com.tools.app.databinding.ActivityDramaDetailBinding
import com.tools.app.db.AppDatabase
import com.tools.app.db.Drama
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Api
import com.tools.app.mvi.Data
import com.tools.app.mvi.ShortPlayEpisode
import com.tools.app.ui.dialog.AdUnlockDialog
import com.tools.app.ui.dialog.ChooseDialog
import com.tools.app.ui.dialog.SuccessDialog
import com.tools.app.ui.vip.VipActivity
import com.tools.app.utils.Logger
import com.tools.app.utils.SpanUtils
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Needs a Drama extra under "data", or onCreate finishes at once. The drama object is changed in
 * place (index, isFollow, unlocked and free episodes) and written back through the dao on follow
 * clicks and on every onPause.
 */
class DramaDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, drama: Drama) {
            val intent = Intent(context, DramaDetailActivity::class.java).apply {
                putExtra("data", drama)
            }
            // startActivity from a non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val binding by lazy {
        ActivityDramaDetailBinding.inflate(layoutInflater)
    }
    /**
     * init sets at most one of widget and playFragment, chosen by drama.source; a source other
     * than "csj" or "api" leaves both null and shows no player.
     */
    private var widget: IDJXWidget? = null //csj组件
    private var playFragment: PlayFragment? = null //第三方组件
    private lateinit var drama: Drama
    /**
     * Stays null until the first play event and is then set to true and never cleared, so
     * play-start tracking fires once per screen, even if init rebuilds the widget.
     */
    private var hasPlayed: Boolean? = null
    private var chooseDialog: ChooseDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 保持屏幕常亮
        window.setNavigationBarColor(Color.BLACK)
        setContentView(binding.root)
        //入参判断
        drama = intent.getParcelableExtra<Parcelable>("data") as? Drama ?: return finish()
        //选集弹窗
        chooseDialog =
            ChooseDialog(this, drama) {
                // ChooseDialog can hand back any number; only 1..drama.total is seeked to, so 0 or
                // a number past the last episode is ignored.
                if (it in 1..drama.total) {
                    seekToEpisode(it)
                }
            }
        //气泡广告
        if (AdHelper.isAdEnabled()) {
            binding.bubble.isVisible = true
            binding.bubble.setOnClickListener(::onBubbleClick)
            binding.bubble.startUpDown()
        } else {
            binding.bubble.isGone = true
        }
        // 播放器标题
        binding.title.text = drama.name
        // 选集标题
        binding.episode.initWidth((resources.displayMetrics.widthPixels * 0.7f).roundToInt())
        // With the initWidth above (70% of the screen width, e.g. 1080 px gives 756 px), the
        // episode text folds to two lines with 50% white open and close suffixes.
        binding.episode.setMaxLines(2)
        binding.episode.setOpenSuffixColor(ContextCompat.getColor(this, R.color.white_50))
        binding.episode.setCloseSuffixColor(ContextCompat.getColor(this, R.color.white_50))
        // updateEpisodeTitle also writes drama.index; here it writes back the value it just read.
        updateEpisodeTitle(drama.index, drama.desc)
        // 选集按钮
        binding.choose.text = getString(R.string.drama_play_choose, drama.status, drama.total)
        binding.choose.setOnClickListener(::onChooseClick)
        // 点赞，点赞状态永保存
        binding.like.setOnClickListener { onLikeClick(drama, binding, it) }
        // The icon starts from the stored favorite flag for drama.id; onLikeClick swaps it on each
        // tap.
        binding.like.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (Data.isFavorite(drama.id)) R.drawable.thumb_active else R.drawable.thumb, 0, 0
        )
        // 关注：关注状态永久保存
        binding.follow.setOnClickListener { onFollowClick(drama, binding, it) }
        // The follow button stays hidden while drama.isFollow is true.
        binding.follow.isGone = drama.isFollow
        // 分享
        binding.share.setOnClickListener(::onShareClick)
        // 点赞数量
        binding.like.text = "${Random.nextInt(180, 301) / 10f}w"
        // 会员按钮
        binding.vip.setOnClickListener(::onVipClick)
        // collectLatest keeps the VIP button shown for a null user or a non-VIP user and hides it
        // once isVip is true. The collection lives in lifecycleScope, so it stops when the
        // activity is destroyed.
        lifecycleScope.launch {
            PaySdk.userStateFlow.collectLatest {
                binding.vip.isVisible = it?.isVip != true
            }
        }
        //播放组件初始化
        init()
        // 信息流
        AdHelper.loadNativeAd(
            this,
            getString(R.string.native_sid),
            (0.8 * getScreenWidth(App.instance)).roundToInt()
        )
    }

    // 气泡广告
    private fun onBubbleClick(view: View) {
        showBubbleAd()
    }

    /**
     * The first callback waits 3000 ms and then shows an interstitial on whatever
     * App.instance.currentActivity is at that time, which may be another screen or none. The
     * second receives the reward result, and the trailing lambda shows the load-error toast.
     */
    private fun showBubbleAd() {
        EventTracker.track("bubble_play_click")
        AdHelper.showRewardAd(this, {
            AppHandler.handler.postDelayed({
                App.instance.currentActivity?.let {
                    AdHelper.showInterstitialAd(it)
                }
            }, 3000)
        }, {
            // An unverified result leaves the bubble visible and animating, so the user can try
            // again.
            if (it.isVerified) {
                // 广告完成，停止气泡动画并隐藏
                binding.bubble.stopUpDown()
                // The bubble is hidden before the coin grant runs, so it stays hidden even if
                // addCoins fails. onDJXPageChange shows it again on the next page when ads are
                // enabled.
                binding.bubble.isGone = true
                // 有效广告获得金币奖励
                lifecycleScope.launch {
                    // The ecpm string is parsed as a BigDecimal and truncated; a missing or
                    // non-numeric value gives 0.
                    val ecpm = it.ecpmInfo?.ecpm?.toBigDecimalOrNull()?.toInt() ?: 0
                    // The expression reduces to ecpm / 1000, truncated, with a floor of 1. For
                    // example, 2500 → 25 → 0.025 → 2.5 → 2 coins, while 800 → 0.8 → 0 → 1 coin.
                    val amount = (ecpm / 100f / 1000f * 100).toLong().coerceAtLeast(1L)
                    if (PayCoin.addCoins(amount, "AD_BUBBLE")) {
                        EventTracker.track("bubble_play_coin")
                        SuccessDialog(this@DramaDetailActivity).setMessage(SpanUtils()
                            .append(App.instance.getString(R.string.recharge_ad_suc_part1))
                            .append(amount.toString()).setForegroundColor(0xFFEB5353.toInt())
                            .append(App.instance.getString(R.string.recharge_ad_suc_part2))
                            .create()).show()
                    } else {
                        showToast(R.string.recharge_ad_fail)
                    }
                }
            } else {
                showToast(R.string.recharge_ad_fail)
            }
        }) {
            showToast(R.string.ad_load_error)
        }
    }

    // 标题与选集标题淡出
    private val fadeOverlayTask = Runnable {
        // Fades the title and episode text to transparent. The task is posted on binding.root, so
        // removeCallbacks on the root cancels it.
        binding.title.animate().alpha(0f).start()
        binding.episode.animate().alpha(0f).start()
    }

    private fun restartFadeTimer(): Boolean {
        // Removing the task first keeps only one fade pending, so each play or continue restarts a
        // full 5 s countdown.
        binding.root.removeCallbacks(fadeOverlayTask)
        return binding.root.postDelayed(fadeOverlayTask, 5000L)
    }

    private fun resetOverlayAlpha() {
        // Cancels any pending fade and snaps both texts back to opaque, so the overlay stays
        // readable while playback is paused or finished.
        binding.root.removeCallbacks(fadeOverlayTask)
        binding.title.alpha = 1f
        binding.episode.alpha = 1f
    }

    // 点赞
    private fun onLikeClick(drama: Drama, b: ActivityDramaDetailBinding, it: View) {
        // The favorite flag is stored in Data under drama.id. Only the icon changes; the like
        // count text is left as it was.
        if (Data.isFavorite(drama.id)) {
            Data.setFavorite(drama.id, false)
            b.like.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.thumb, 0, 0
            )
        } else {
            Data.setFavorite(drama.id, true)
            b.like.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.thumb_active, 0, 0
            )
        }
        EventTracker.track("like_click")
    }

    // 关注
    private fun onFollowClick(drama: Drama, b: ActivityDramaDetailBinding, it: View) {
        // Flips isFollow on the shared drama object and saves the whole row through the dao, which
        // also stores the current index and play time.
        val follow = !drama.isFollow
        drama.isFollow = follow
        AppDatabase.getInstance().dramaDao().save(drama)
        if (follow) {
            showToast(R.string.follow_add)
        }
        // Following hides the button, while unfollowing shows it again; the toast appears only
        // when following.
        b.follow.isGone = follow
        EventTracker.track("follow_click")
    }

    // 分享
    private fun onShareClick(it: View) {
        EventTracker.track("share_click")
        shareApp()
    }

    // 会员
    private fun onVipClick(it: View) {
        // Uses the widget's current episode for "csj", the fragment's current page for "api", or 1
        // when neither player exists.
        val episode = widget?.currentDramaIndex ?: playFragment?.currentPage ?: 1
        showVipUnlock("play_fixed", episode)
    }

    // 选集
    private fun onChooseClick(it: View) {
        chooseDialog?.show()
    }

    //金币解锁视频
    private fun unlockByCoin(episode: Int) {
        // The balance is checked against Data.getCacheDuration(), the same amount that non-"api"
        // sources spend. For "api" the check still gates the call, but the server unlock runs
        // instead of a local spend.
        if (PayCoin.balance() >= Data.getCacheDuration()) {
            lifecycleScope.launch {
                showLoading(getString(R.string.unlock_ing))
                val unlockApiEpisodeIds = ArrayList<String>()
                // A null item from playFragment.getItem or a failed Api.unlockEpisodes call gives
                // false, which sends the user to the VIP page.
                val isSuc = if (drama.source != "api") {
                    PayCoin.spend(Data.getCacheDuration(), "UNLOCK_AUTO")
                } else {
                    val result = playFragment?.getItem(episode)
                    result?.let {
                        val isSuc = Api.unlockEpisodes(listOf(it.id))
                        if (isSuc) {
                            // The unlocked server id is collected so onUnlockResult can report it
                            // and pass it to unlockResultCallback.
                            unlockApiEpisodeIds.add(it.id)
                        }
                        isSuc
                    } ?: false
                }
                // hideLoading runs before both branches, so the loading state is cleared on
                // success and on failure.
                hideLoading()
                if (isSuc) {
                    onUnlockResult(episode, "COIN", unlockApiEpisodeIds)
                    showToast(R.string.unlock_success)
                } else {
                    showVipUnlock("play_unlock", episode)
                }
            }
        } else {
            // 跳转vip购买页面
            showVipUnlock("play_unlock", episode)
        }
    }

    private fun showVipUnlock(reason: String, episode: Int) {
        // VipActivity is started before the coroutine registers its observer, so its ON_PAUSE is
        // what arms the resume check below.
        VipActivity.launch(this@DramaDetailActivity, reason, drama)
        lifecycleScope.launch {
            // Suspends until the user comes back from VipActivity. Adding an observer to a resumed
            // lifecycle replays ON_CREATE, ON_START and ON_RESUME at once. paused stays false until
            // an ON_PAUSE has been seen, so only the resume after leaving this screen acts.
            // runCatching hands any exception from the unlock work to the coroutine instead of
            // throwing inside the observer.
            suspendCancellableCoroutine<Unit> {
                var paused = false
                val observer = object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                if (paused) {
                                    lifecycle.removeObserver(this)
                                    it.resumeWith(runCatching<Unit> {
                                        // On return, a VIP user is unlocked at once. A non-VIP
                                        // user gets the ad dialog only when ads are enabled and an
                                        // unlock is pending, so a VIP-button visit with nothing
                                        // locked ends here.
                                        if (PaySdk.isVip()) {
                                            onUnlockResult(episode, "VIP")
                                        } else if (AdHelper.isAdEnabled() && (unlockCallback != null || unlockResultCallback != null)) {
                                            // 弹窗广告
                                            openAdUnlockDialog(episode)
                                        }
                                    })
                                }
                            }

                            Lifecycle.Event.ON_PAUSE -> {
                                paused = true
                            }

                            Lifecycle.Event.ON_DESTROY -> {
                                lifecycle.removeObserver(this)
                                // Ends the wait with LifecycleDestroyedException so the suspended
                                // coroutine does not hang past the activity's end.
                                it.resumeWithException(LifecycleDestroyedException())
                            }

                            else -> {}
                        }
                    }
                }
                lifecycle.addObserver(observer)
                // If the coroutine is cancelled before a qualifying resume, the observer is
                // removed so it cannot fire later.
                it.invokeOnCancellation { lifecycle.removeObserver(observer) }
            }
        }
    }

    //广告弹窗解锁
    private fun openAdUnlockDialog(episode: Int) {
        // For the "csj" source playFragment is null, so the dialog gets null here.
        val unlockedIds = playFragment?.getEpisodes()
        AdUnlockDialog(this, drama, episode, unlockedIds) { ad, ids ->
            if (ad.isNotEmpty()) {
                // A non-empty first value becomes the method for onUnlockResult, which acts on
                // "COIN", "VIP" and "AD".
                onUnlockResult(episode, ad, ids)
            } else {
                // An empty value ends the SDK flow with 0 episodes and isAutoUnlockEnd. Both
                // pending callbacks are then dropped without unlockResultCallback being invoked,
                // and an interstitial follows. customAdCallback is not cleared here.
                unlockCallback?.onConfirm(
                    DJXDramaUnlockInfo(
                        drama.id, 0, DJXDramaUnlockMethod.METHOD_AD, isAutoUnlockEnd = true
                    )
                )
                unlockCallback = null
                unlockResultCallback = null
                AdHelper.showInterstitialAd(this)
            }
        }.show()
    }

    // 更新选集标题
    private fun updateEpisodeTitle(index: Int, title: String?) {
        // Shows the formatted episode number alone, or "number | title" when a title is present.
        if (title.isNullOrEmpty()) {
            binding.episode.setOriginalText(getString(R.string.drama_index, index))
        } else {
            binding.episode.setOriginalText(getString(R.string.drama_index, index) + " | " + title)
        }
        // Keeps drama.index in step with the shown episode, so saveProgress stores it and a
        // rebuilt widget opens there.
        drama.index = index
    }

    //CSJ解锁request, 若广告或会员激励解锁, 需要搭配unlockCallback一起使用;
    private var unlockCallback: IDJXDramaUnlockListener.UnlockCallback? = null

    //解锁回调
    private var unlockResultCallback: ((Boolean, List<String>) -> Unit)? = null

    //CSJ自定义广告回调
    private var customAdCallback: IDJXDramaUnlockListener.CustomAdCallback? = null
    /**
     * Can run again from onUnlockResult("VIP") when no SDK callback is pending. Using replace with
     * commitNowAllowingStateLoss swaps the container's fragment synchronously, even after state
     * has been saved.
     */
    private fun init() {
        val sdkType = drama.source
        if (sdkType == "csj") {
            // A tap on the play button retries the coin unlock for the widget's current episode,
            // but only while drama.isLocked says it is locked.
            binding.play.setOnClickListener {
                val index = widget?.currentDramaIndex ?: 1
                if (drama.isLocked(index)) {
                    unlockByCoin(index)
                }
            }
            // A VIP purchase with no pending unlock builds the player again: the old one goes first
            widget?.destroy()
            // MODE_SPECIFIC with Data.getPageCount() hands unlock decisions to the listener below.
            // The hide and offset options leave the activity's own overlay as the only controls.
            widget = DJXSdk.factory().createDramaDetail(
                DJXWidgetDramaDetailParams.obtain(
                    drama.id, drama.index,
                    DJXDramaDetailConfig.obtain(
                        DJXDramaUnlockAdMode.MODE_SPECIFIC, Data.getPageCount(),
                        object : IDJXDramaUnlockListener {
                            override fun showCustomAd(
                                drama: DJXDrama,
                                callback: IDJXDramaUnlockListener.CustomAdCallback
                            ) {
                                super.showCustomAd(drama, callback)
                                // A VIP user gets an immediate show and a verified reward.
                                // Otherwise the callback is kept until onUnlockResult answers it
                                // after a coin, VIP or ad unlock.
                                if (PaySdk.isVip()) {
                                    // 会员, 跳过解锁流程
                                    Logger.log("unlockFlow showCustomAd, 是会员，自动解锁结束")
                                    callback.onShow("10000")
                                    callback.onRewardVerify((DJXRewardAdResult(true)))
                                } else {
                                    Logger.log("unlockFlow showCustomAd, 非会员，等待解锁")
                                    customAdCallback = callback
                                }
                            }

                            override fun unlockFlowStart(
                                drama: DJXDrama,
                                unlockCallback: IDJXDramaUnlockListener.UnlockCallback,
                                status: Map<String, Any>?
                            ) {
                                Logger.log("unlockFlowStart $drama")
                                // A VIP user is confirmed for 10 episodes without going through
                                // any unlock UI.
                                if (PaySdk.isVip()) {
                                    // 会员, 跳过解锁流程
                                    Logger.log("unlockFlowStart, 是会员，自动解锁开始")
                                    unlockCallback.onConfirm(
                                        DJXDramaUnlockInfo(
                                            this@DramaDetailActivity.drama.id,
                                            10,
                                            DJXDramaUnlockMethod.METHOD_AD
                                        )
                                    )
                                } else {
                                    Logger.log("unlockFlowStart, 非会员，等待解锁开始")
                                    // The play button is shown so the user can retry later. In
                                    // this method drama is the SDK's DJXDrama parameter, so
                                    // unlockByCoin gets that object's index, not this.drama's.
                                    binding.play.isVisible = true
                                    this@DramaDetailActivity.unlockCallback = unlockCallback
                                    unlockByCoin(drama.index)
                                }
                            }

                            override fun unlockFlowEnd(
                                drama: DJXDrama,
                                status: IDJXDramaUnlockListener.UnlockErrorStatus?,
                                info: Map<String, Any>?
                            ) {
                                Logger.log("unlockFlowEnd $drama")
                            }
                        }).hideMore(true).hideRewardDialog(true)
                        .hideBottomInfo(true)
                        .hideTopInfo(true).hideFavorButton(true).hideLikeButton(true)
                        .setBottomOffset(10)
                        .listener(object : IDJXDramaListener() {
                            private var groupId: Long? = null
                            override fun onDJXPageChange(index: Int, extra: MutableMap<String, Any>?) {
                                super.onDJXPageChange(index, extra)
                                // The new episode number is read from extra["index"]. If it is
                                // missing or not an Int, the title stays as it was; onPageSelected
                                // currently does nothing.
                                val newIndex = extra?.get("index") as? Int
                                if (newIndex != null) {
                                    updateEpisodeTitle(newIndex, drama.desc)
                                }
                                callbackHolder.onPageSelected()
                                // The bubble comes back on every page change while ads are
                                // enabled, even after a rewarded bubble hid it.
                                if (AdHelper.isAdEnabled()) {
                                    binding.bubble.isVisible = true
                                    binding.bubble.startUpDown()
                                }
                            }

                            override fun onDJXVideoPlay(extra: MutableMap<String, Any>?) {
                                super.onDJXVideoPlay(extra)
                                // The first play tracks success, the drama id and the play start
                                // only once, through hasPlayed.
                                if (hasPlayed == null) {
                                    EventTracker.track("djx_play_suc")
                                    EventTracker.track("drama_id_" + drama.id)
                                    EventTracker.reportPlayStart()
                                    hasPlayed = true
                                }
                                // Once a video plays, the retry play button is no longer needed
                                // and is hidden.
                                binding.play.isGone = true
                                // Remembers the playing video's group_id so that a pause is
                                // counted only when it comes from the same video.
                                groupId = extra?.get("group_id") as? Long
                                callbackHolder.onVideoPlaying()
                            }

                            override fun onDJXVideoPause(extra: MutableMap<String, Any>?) {
                                super.onDJXVideoPause(extra)
                                val pausedGroupId = extra?.get("group_id") as? Long
                                // A pause with no group_id, or from a different video, is ignored,
                                // so timing is not flushed early.
                                if (groupId == pausedGroupId && pausedGroupId != null) {
                                    callbackHolder.onVideoPaused()
                                }
                            }

                            override fun onDJXVideoContinue(extra: MutableMap<String, Any>?) {
                                super.onDJXVideoContinue(extra)
                                callbackHolder.onVideoContinued()
                            }

                            override fun onDJXVideoCompletion(extra: MutableMap<String, Any>?) {
                                super.onDJXVideoCompletion(extra)
                                callbackHolder.onVideoCompleted()
                            }

                            override fun onDJXRequestFail(code: Int, msg: String?, extra: MutableMap<String, Any>?) {
                                super.onDJXRequestFail(code, msg, extra)
                                EventTracker.track("djx_play_fail")
                            }
                        })
                )
            )
            // Puts the widget's fragment into R.id.container synchronously, replacing any earlier
            // player fragment.
            widget?.let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, it.fragment)
                    .commitNowAllowingStateLoss()
            }
        } else if (sdkType == "api") {
            playFragment = PlayFragment.create(drama)
            playFragment?.setListener(object :
                PlayFragment.Listener {
                override fun onPlayingChanged(isPlaying: Boolean) {
                    // The first transition into playing does the one-time tracking; after that,
                    // hasPlayed blocks it.
                    if (isPlaying && hasPlayed == null) {
                        EventTracker.track("cms_play_suc")
                        EventTracker.track("drama_id_" + drama.id)
                        EventTracker.reportPlayStart()
                        hasPlayed = true
                    }
                    // Playing restarts the fade timer and the watch timer, and any stop flushes
                    // the watched time.
                    if (isPlaying) {
                        callbackHolder.onVideoPlaying()
                    } else {
                        callbackHolder.onVideoPaused()
                    }
                }

                override fun onUnlockRequired(
                    index: Int,
                    unlockCallback: (Boolean, List<String>) -> Unit
                ) {
                    // The callback stays pending until onUnlockResult invokes it, through coin,
                    // VIP or ad, or until AdUnlockDialog's empty result drops it.
                    unlockResultCallback = unlockCallback
                    unlockByCoin(index)
                }

                override fun onEpisodeSelected(index: Int, episode: ShortPlayEpisode) {
                    updateEpisodeTitle(index, episode.description ?: drama.desc)
                }

                override fun onFreeItemsLoaded(indices: Set<Int>) {
                    // Free episode numbers reported by the fragment are stored on drama for its
                    // lock checks.
                    drama.updateFreeEpisodes(indices)
                }
            })
            // playFragment was assigned just above, so the non-null assertion holds here.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, playFragment!!)
                .commitNowAllowingStateLoss()
        }
    }

    //解锁用户行为回调
    fun onUnlockResult(episode: Int, method: String, ids: List<String> = emptyList()) {
        // How many episodes each method confirms to the SDK: COIN confirms 1, VIP confirms 10, AD
        // confirms Data.getPrefetchCount(). Each callback is used before it is nulled, so it
        // fires at most once.
        when (method) {
            "COIN" -> {
                unlockCallback?.onConfirm(
                    DJXDramaUnlockInfo(
                        drama.id, 1, DJXDramaUnlockMethod.METHOD_AD
                    )
                )
                unlockCallback = null
                customAdCallback?.onShow("1000")
                // A coin unlock records only the one episode locally, between the ad shown and
                // reward verified calls to the custom ad callback.
                drama.addUnlockedEpisodes(listOf(episode))
                customAdCallback?.onRewardVerify(DJXRewardAdResult(true))
                customAdCallback = null
            }

            "VIP" -> {
                // With no pending SDK callback, the widget is rebuilt at the requested episode so
                // the VIP state takes effect.
                if (unlockCallback != null) {
                    unlockCallback?.onConfirm(
                        DJXDramaUnlockInfo(
                            drama.id,
                            10,
                            DJXDramaUnlockMethod.METHOD_AD
                        )
                    )
                    unlockCallback = null
                    customAdCallback?.onShow("10000")
                    customAdCallback?.onRewardVerify(DJXRewardAdResult(true))
                    customAdCallback = null
                } else {
                    //解锁回调已失效, 重新设置参数初始化
                    Logger.log("unlockFlow vip success, confirmCallback is null, reCreate")
                    drama.index = episode
                    init()
                }
            }

            "AD" -> {
                unlockCallback?.onConfirm(
                    DJXDramaUnlockInfo(
                        drama.id,
                        Data.getPrefetchCount(),
                        DJXDramaUnlockMethod.METHOD_AD
                    )
                )
                unlockCallback = null
                Logger.log("unlockFlow confirm METHOD_AD")
                customAdCallback?.onShow("1000")
                val unlockIndexes = ArrayList<Int>()
                // Unlocks from episode up to Data.getPrefetchCount() episodes, capped at
                // drama.total. For example, episode 8, count 3 and total 9 give 8 and 9.
                for (i in 0..<Data.getPrefetchCount()) {
                    val index = episode + i
                    if (index <= drama.total) {
                        unlockIndexes.add(index)
                    }
                }
                drama.addUnlockedEpisodes(unlockIndexes)
                Logger.log("unlockFlow onRewardVerify")
                customAdCallback?.onRewardVerify(DJXRewardAdResult(true))
                customAdCallback = null
            }
        }
        // The fragment's callback gets true only for VIP, plus the server ids, which are empty for
        // VIP and for the "csj" source.
        unlockResultCallback?.invoke(method == "VIP", ids)
        unlockResultCallback = null
        // Unlock counts are reported only for AD or COIN results that carry server ids. The
        // whole-play report is added when the fragment says every episode is free.
        if (method == "AD" || method == "COIN") {
            if (ids.isNotEmpty()) {
                WatchReporter.reportUnlockEpisode(ids.size)
                if (playFragment?.isAllFree() == true) {
                    WatchReporter.reportUnlockShortPlay(drama)
                }
            }
        }
    }

    override fun isFullScreen() = true

    /**
     * True between a play or continue event and the next pause or completion. It stops
     * startWatchTimer from moving the start time when play events repeat.
     */
    private var timing = false
    private var watchStartTime = 0L
    private val callbackHolder = object {
        // Completion and pause do the same work: show the overlay, report the elapsed time, and
        // stop timing.
        fun onVideoCompleted() {
            resetOverlayAlpha()
            flushWatchTime()
            timing = false
        }

        fun onVideoContinued() {
            restartFadeTimer()
            startWatchTimer()
            timing = true
        }

        fun onVideoPaused() {
            resetOverlayAlpha()
            flushWatchTime()
            timing = false
        }

        fun onVideoPlaying() {
            restartFadeTimer()
            startWatchTimer()
            timing = true
        }

        fun onPageSelected() {
        }
    }

    /** 开始时间计时（播放状态恢复时记录起始时间） */
    private fun startWatchTimer() {
        // A play or continue event during an open interval keeps the earlier start time, so the
        // reported duration covers the whole span.
        if (timing) return
        // 记录开始播放时间
        watchStartTime = System.currentTimeMillis()
    }

    /** 暂停或结束时上报观看时长 */
    private fun flushWatchTime() {
        // After a flush, watchStartTime is 0, which fails this check, so a pause followed by
        // completion reports only once.
        if (watchStartTime < 1000000000000) return
        // 上报视频播放时间
        EventTracker.reportPlayDuration((System.currentTimeMillis() - watchStartTime).coerceAtLeast(0))
        watchStartTime = 0
    }

    override fun onPause() {
        super.onPause()
        // Progress is saved on every pause, including when the user leaves for VipActivity or the
        // ad screens.
        saveProgress()
    }

    private fun saveProgress() {
        // Updates the play time and then saves the whole drama row, including the current index
        // and follow state.
        drama.updatePlayTime()
        AppDatabase.getInstance().dramaDao().save(drama)
    }

    private fun seekToEpisode(index: Int) {
        // Only the existing player moves; the null one ignores the call.
        widget?.currentDramaIndex = index
        playFragment?.scrollToPage(index)
    }

    override fun onDestroy() {
        // The fade task is cancelled before teardown, and HISTORY_CHANGED is posted on FlowBus for
        // whatever reads the saved history.
        binding.root.removeCallbacks(fadeOverlayTask)
        widget?.destroy()
        FlowBus.post(AppEvents.HISTORY_CHANGED)
        super.onDestroy()
    }

}
