/*
 * Hosts the main screen: a row of four tabs that swap fragments, a coin counter, a text banner, a
 * sign-in bar and ad preloading. onCreate builds the views, subscribes to FlowBus events and
 * flows, then starts a launch sequence. For non-VIP users, VipActivity opens first and the privacy
 * dialog waits until this activity is paused and resumed; VIP users see the dialog at once.
 * Dismissing the dialog may request permissions, then may show the gift coin dialog, and then runs
 * startMainFlow. The callbacks share currentTab, signInBar and pendingAction.
 */
package com.tools.app.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bytedance.ads.convert.BDConvert
import com.bytedance.sdk.djx.DJXSdk
import com.`fun`.report.sdk.FunReportSdk
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.AppEvents
import com.tools.app.InterstitialEvents
import com.tools.app.PermissionTool
import com.tools.app.PromotionEvents
import com.tools.app.base.AppSettings
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.getScreenWidth
import com.tools.app.common.isReportEnabled
import com.tools.app.common.openDrama
import com.tools.app.common.readHumeChannel
import com.tools.app.common.dpToPx
import com.tools.app.common.removeFromParent
import com.tools.app.common.roundCorners
import com.tools.app.common.showToast
import com.tools.app.databinding.ActivityMainBinding
import com.tools.app.db.DramaMapper
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Api
import com.tools.app.mvi.Data
import com.tools.app.mvi.MainViewModel
import com.tools.app.mvi.SignIn
import com.tools.app.ui.dialog.GiftCoinDialog
import com.tools.app.ui.dialog.PrivacyDialog
import com.tools.app.ui.view.SignInBar
import com.tools.app.ui.view.TabView
import com.tools.app.ui.vip.VipActivity
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MainActivity : BaseActivity() {

    /**
     * The tab views in display order. setupTabs rebuilds this list, and selectTab marks each view
     * selected by matching its tag.
     */
    private var tabs = mutableListOf<TabView>()
    /**
     * Time of the last back press that showed the exit toast. Only the VIP branch of onBackPressed
     * reads it.
     */
    private var lastBackPressTime = 0L
    private val viewModel: MainViewModel by viewModels()
    /**
     * The last tab shown. showFragment posts an interstitial only when the tag differs from this,
     * and the sign-in bar stays hidden while it is "ME".
     */
    private var currentTab: String? = null
    /**
     * Null whenever no sign-in bar is attached. checkShowSignInBar and the bar's dismiss callback
     * set it back to null.
     */
    private var signInBar: SignInBar? = null
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    /**
     * The gift coin dialog appears only for a non-VIP user with ads enabled who has not claimed
     * the gift. Its callback continues to startMainFlow, and every other case goes there directly.
     */
    private fun continueLaunchFlow() {
        if (!PaySdk.isVip() && AdHelper.isAdEnabled()) {
            if (AppSettings.isGiftCoinClaimed()) startMainFlow() else GiftCoinDialog(this) { startMainFlow() }.show()
        } else {
            startMainFlow()
        }
    }
    /**
     * readHumeChannel and observePromotionPlan run as soon as the dialog is shown, not when it is
     * dismissed. Only the rest of the launch waits for dismissal.
     */
    private fun showPrivacyDialog() {
        PrivacyDialog(this).withDismissListener { dialog -> onPrivacyDialogDismiss(dialog) }.show()
        readHumeChannel()
        observePromotionPlan()
    }
    private fun onPrivacyDialogDismiss(dialog: DialogInterface) {
        // When reporting is enabled, the launch continues through the callback handed to
        // PermissionTool.request.
        if (isReportEnabled()) requestPermissions { continueLaunchFlow() } else continueLaunchFlow()
    }
    /**
     * Last step of the launch. It posts an interstitial event for non-VIP users, starts the
     * sign-in bar observer, then applies the intent extras.
     */
    private fun startMainFlow() {
        if (!PaySdk.isVip()) {
            FlowBus.post(InterstitialEvents)
        }
        onLaunchReady()
        FunReportSdk.b().a()
        handleIntentExtras()
    }
    private fun onLaunchReady() {
        checkShowSignInBar()
    }
    /**
     * A zero width with weight 1 makes the four tabs share the container width equally. The tag is
     * the key that selectTab and showFragment use.
     */
    private fun createTab(tag: String, @StringRes label: Int, @DrawableRes icon: Int): TabView {
        return TabView(this).apply {
            id = View.generateViewId()
            this.tag = tag
            setDataSource(label, icon)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f }
            setOnClickListener(tabClickListener)
        }
    }
    /**
     * Runs from startMainFlow and from onNewIntent. A "from" value not listed below is ignored.
     */
    private fun handleIntentExtras() {
        intent?.getStringExtra("tab")?.let { selectTab(it) }
        when (intent.getStringExtra("from")) {
            "widget" -> EventTracker.track("widget_click")
            "notification" -> EventTracker.track("noti_click")
            "wallpaper" -> EventTracker.track("wp_click")
        }
        // A missing dramaId reads as 0, so only a positive id opens a drama.
        intent.getLongExtra("dramaId", 0L).takeIf { it > 0L }?.let { openDrama(this, it) }
    }
    // Runs once the CSJ SDK has started
    private var pendingAction: (() -> Unit)? = null
    /**
     * The READY observer is sticky, so it still fires if READY was posted before this
     * subscription. It runs any promotion stored in pendingAction, clears it, then initialises the
     * view model.
     */
    private fun initData() {
        //CSJ Ready
        FlowBus.observe(this, AppEvents.READY, isSticky = true) {
            // Clearing the action after running it ensures a stored promotion opens only once.
            pendingAction?.invoke()
            pendingAction = null
            viewModel.init()
        }
        FlowBus.observe(this, InterstitialEvents) {
            // VIP status is checked again when the event arrives, because it may have changed
            // since the event was posted.
            if (!PaySdk.isVip()) AdHelper.showInterstitialAd(this)
        }
        // repeatOnLifecycle re-runs fetchUserInfo each time the activity reaches RESUMED and
        // cancels it when the activity drops below that state.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.RESUMED) { PaySdk.fetchUserInfo() } }
        lifecycleScope.launch { Data.dramaFlow.collectLatest { data -> binding.textBanner.setData(data.map { it.name }) } }
        AdHelper.preloadNativeAd(this, getString(R.string.native_sid))
        // The native ad width is 80% of the screen. For example, a 1080 px screen gives 864 px.
        val width = (getScreenWidth(App.instance) * 0.8).roundToInt()
        AdHelper.preloadNativeAdWithWidth(this, getString(R.string.native_sid), width)
        AdHelper.preloadNativeAd(this, getString(R.string.native_vertical_sid))
        AdHelper.preloadInterstitialAd(this)
        AdHelper.preloadRewardAd(this)
    }
    /**
     * Removing existing views and clearing the list first keeps repeated calls from duplicating
     * tabs. The add order is the left-to-right order on screen.
     */
    private fun setupTabs() {
        binding.tabContainer.removeAllViews()
        tabs.clear()
        tabs.add(createTab("DRAW", R.string.tab_draw, R.drawable.sel_tab_favor))
        tabs.add(createTab("MAIN", R.string.tab_home, R.drawable.sel_tab_home))
        tabs.add(createTab("CATEGORY", R.string.tab_cate, R.drawable.sel_tab_cate))
        tabs.add(createTab("ME", R.string.tab_me, R.drawable.sel_tab_me))
        tabs.forEach(binding.tabContainer::addView)
    }
    private fun initView() {
        setupTabs()
        // A missing "tab" extra falls back to "MAIN".
        val tab = intent.getStringExtra("tab") ?: "MAIN"
        // currentTab is set before selectTab so the first showFragment sees no change and posts no
        // interstitial.
        currentTab = tab
        selectTab(tab)
        binding.coinText.setOnClickListener(::onRechargeClick)
        binding.textBanner.roundCorners(12f)
        binding.textBanner.setItemOnClickListener(::onSearchItemClick)
        lifecycleScope.launch {
            PayCoin.coinFlow.collectLatest { binding.coinText.text = "$it" }
        }
    }
    private fun onRechargeClick(view: View) {
        RechargeActivity.start(this, false)
        // The interstitial event is posted with a 1000 ms delay, after RechargeActivity has been
        // started.
        FlowBus.post(InterstitialEvents, delay = 1000L)
    }

    private val tabClickListener = View.OnClickListener { onTabClick(it) }
    private fun onTabClick(view: View) {
        // The cast holds because createTab gives every tab a String tag.
        selectTab(view.tag as String)
    }
    /**
     * Reports the click id together with the deep link query, or an empty string when there is
     * none, only when the click id is non-empty. Any Throwable is swallowed so onCreate continues.
     */
    private fun trackBdConvertClick() {
        try {
            val clickId = BDConvert.getClickId(applicationContext)
            Log.e("BDConvert:Convert", "BDConvert.getClickId() = $clickId")
            if (!TextUtils.isEmpty(clickId)) {
                val query = intent?.data?.query
                val map = mapOf("click_id" to clickId, "query" to (query ?: ""))
                FunReportSdk.b().j("BDASignalSDK", map)
            }

        } catch (_: Throwable) {
        }
    }
    /**
     * Each permission is paired with the rationale string shown for it. onGranted is passed
     * through unchanged.
     */
    private fun requestPermissions(onGranted: () -> Unit) {
        PermissionTool.request(
            this, arrayOf(
                Manifest.permission.READ_PHONE_STATE to getString(R.string.permission_apply_phone_state),
                Manifest.permission.WRITE_EXTERNAL_STORAGE to getString(R.string.permission_apply_external_storage),
                Manifest.permission.READ_EXTERNAL_STORAGE to getString(R.string.permission_apply_external_storage),
            ),onGranted
        )
    }

    /**
     * A fragment is looked up by tag and created only on first use. An unknown tag throws
     * IllegalArgumentException. The transaction is committed synchronously, and state loss is
     * allowed so it does not throw after state is saved.
     */
    private fun showFragment(tag: String) {
        var target = supportFragmentManager.findFragmentByTag(tag)
        val ft = supportFragmentManager.beginTransaction()
        if (target == null) {
            target = when (tag) {
                "CATEGORY" -> CategoryFragment()
                "MAIN" -> HomeFragment()
                "DRAW" -> DrawFragment()
                "ME" -> MeFragment()
                else -> throw IllegalArgumentException()
            }
            ft.add(R.id.fragment_container, target, tag)
        }
        // Every other fragment is hidden and capped at STARTED, so only the visible one reaches
        // RESUMED. A fragment just added in this transaction is not in the list yet, so it is
        // shown through the add alone.
        supportFragmentManager.fragments.forEach {
            if (it == target) {
                ft.show(it)
                ft.setMaxLifecycle(it, Lifecycle.State.RESUMED)
            } else {
                ft.hide(it)
                ft.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }
        ft.commitNowAllowingStateLoss()
        if (currentTab != tag) {
            FlowBus.post(InterstitialEvents)
        }
        currentTab = tag
    }

    private fun selectTab(tab: String) {
        // Styling depends on the tab. "DRAW" uses black bars with dark status bar content, "ME"
        // hides both the top layout and the sign-in bar, and the other tabs show the top layout.
        tabs.forEach { it.select(it.tag == tab) }
        if (tab == "DRAW") {
            setLightStatusBar(false)
            binding.topLayout.isVisible = false
            signInBar?.isVisible = true
            binding.tabContainer.setBackgroundColor(Color.BLACK)
            window?.navigationBarColor = Color.BLACK
        } else if (tab == "ME") {
            setLightStatusBar(true)
            binding.topLayout.isVisible = false
            binding.tabContainer.setBackgroundColor(Color.WHITE)
            window?.navigationBarColor = Color.WHITE
            signInBar?.isVisible = false
        } else {
            setLightStatusBar(true)
            binding.topLayout.isVisible = true
            signInBar?.isVisible = true
            binding.tabContainer.setBackgroundColor(Color.WHITE)
            window?.navigationBarColor = Color.WHITE
        }
        showFragment(tab)
        // The tracked event name is the tag in lower case; "CATEGORY" gives "tab_category".
        EventTracker.track("tab_" + tab.lowercase())
    }

    private fun onSearchItemClick(text: String, index: Int) {
        SearchActivity.start(this, text)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Promotion
    ///////////////////////////////////////////////////////////////////////////

    private fun observePromotionPlan() {
        // The observer is sticky, so a promotion id posted before launch is still delivered. Ids
        // shorter than 19 characters open through the CSJ SDK, and longer ones are fetched from
        // the API. For example, "12345" goes to CSJ. An id that is not a number becomes 0L.
        FlowBus.observe(this, PromotionEvents, isSticky = true) { id ->
            if (id !is String) return@observe
            if (id.length < 19) {
                val openCsj = {
                    openDrama(App.instance, id.toLongOrNull() ?: 0L) { drama ->
                        if (drama != null) {
                            EventTracker.track("open_promotion", mapOf("id" to drama.id, "name" to drama.name, "source" to "csj"))
                        } else {
                            EventTracker.track("open_promotion_fail", mapOf("id" to id, "source" to "csj"))
                        }
                    }
                }
                // Before the SDK has started, the opener is stored and run on READY. A later id
                // replaces any opener still waiting.
                if (DJXSdk.isStartSuccess()) openCsj() else pendingAction = openCsj
            } else {
                lifecycleScope.launch {
                    // drama is null if either the fetch or the mapping yields null, and that case
                    // is tracked as a failure.
                    val drama = Api.fetchDetail(id.toLongOrNull() ?: 0L)?.let { DramaMapper.fromApi(it) }
                    if (drama != null) {
                        DramaDetailActivity.start(this@MainActivity, drama)
                        EventTracker.track("open_promotion", mapOf("id" to drama.id, "name" to drama.name, "source" to "api"))
                    } else {
                        EventTracker.track("open_promotion_fail", mapOf("id" to id, "source" to "api"))
                    }
                }
            }
        }
    }


    private fun checkShowSignInBar() {
        lifecycleScope.launch {
            // combine emits the latest pair each time either flow emits.
            combine(SignIn.canSignInFlow(), SignIn.signInDaysFlow()) { s, n -> s to n }
            .collect { (show, days) ->
                if (show) {
                    // The bar is created once and reused while canSignInFlow stays true. Dismissing it
                    // clears the field so the next true value creates a new one.
                    if (signInBar == null) {
                        signInBar = SignInBar(this@MainActivity).apply {
                            setDismissCallback { n ->
                                if (n > 0) {
                                    FlowBus.post(InterstitialEvents)
                                }
                                this@apply.removeFromParent()
                                signInBar = null
                            }
                        }
                        // The bar is pinned to the bottom of the fragment container, 90 dp tall
                        // with an 8 dp bottom margin.
                        binding.root.addView(
                            signInBar!!, ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 90.dpToPx()
                            ).apply {
                                bottomToBottom = R.id.fragment_container
                                bottomMargin = 8.dpToPx()
                            })
                    }
                    signInBar?.updateSignInDays(days)
                    signInBar?.isVisible = currentTab != "ME"
                } else {
                    // When sign-in is no longer available, the bar is detached and dropped so a
                    // later true value builds a fresh one.
                    signInBar?.removeFromParent()
                    signInBar = null
                }
            }
        }
    }

    /**
     * A VIP user exits only on a second press within 2000 ms. A press at t shows the toast, a
     * press at t+1500 exits, and a press at t+2500 shows the toast again. For non-VIP users this
     * method shows an interstitial and does not call super.
     */
    override fun onBackPressed() {
        if (PaySdk.isVip()) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(R.string.click_again_to_exit)
                lastBackPressTime = System.currentTimeMillis()
                return
            }
            super.onBackPressed()
        } else {
            AdHelper.showInterstitialAd(this)
        }
    }
    override fun isFullScreenAllowed(): Boolean = true
    override fun isStatusBarTransparent(): Boolean = true

    /**
     * A single instance is exposed through the companion object.
     */
    class IntentLauncher internal constructor() {
        fun startWithUri(context: Context, uri: Uri?) {
            val intent = Intent(context, MainActivity::class.java)
            intent.setData(uri)
            // FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, as Android
            // requires for that case.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        fun startWithTab(context: Context, tab: String) {
            val intent = Intent(context, MainActivity::class.java)
            // The tab must be one of the four tags, or showFragment throws when the extra is
            // handled.
            intent.putExtra("tab", tab)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    companion object {
        val launcher = IntentLauncher()
    }
    /**
     * The pause-then-resume wait relies on VipActivity being launched right after the coroutine
     * starts. That launch pauses this activity, and returning from it resumes the activity and
     * shows the privacy dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        setContentView(binding.root)
        initView()
        initData()
        if (!PaySdk.isVip()) {
            lifecycleScope.launch {
                // Shows the privacy dialog only after the activity has been paused and resumed again
                suspendCancellableCoroutine<Unit> { continuation ->
                    var paused = false
                    val observer = object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_PAUSE) {
                                // The first ON_RESUME during start-up arrives before any pause, so
                                // the paused flag makes the wait ignore it.
                                paused = true
                            } else if (event == Lifecycle.Event.ON_RESUME) {
                                if (paused) {
                                    lifecycle.removeObserver(this)
                                    // runCatching makes an exception from showPrivacyDialog
                                    // complete the coroutine as a failure instead of escaping the
                                    // observer.
                                    continuation.resumeWith(runCatching { showPrivacyDialog() })
                                }
                            } else if (event == Lifecycle.Event.ON_DESTROY) {
                                lifecycle.removeObserver(this)
                                // If the activity is destroyed first, the observer is removed and
                                // the wait ends with LifecycleDestroyedException.
                                continuation.resumeWith(Result.failure(LifecycleDestroyedException()))
                            }
                        }
                    }
                    lifecycle.addObserver(observer)
                    // Cancelling lifecycleScope also removes the observer.
                    continuation.invokeOnCancellation { lifecycle.removeObserver(observer) }
                }
            }
            VipActivity.launch(this, "launch")
        } else showPrivacyDialog()
        // Runs for VIP and non-VIP users alike.
        trackBdConvertClick()
    }
    override fun onDestroy() {
        // Ad resources are released before the superclass finishes destruction.
        AdHelper.release()
        super.onDestroy()
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes handleIntentExtras read the new extras.
        setIntent(intent)
        handleIntentExtras()
    }
}
