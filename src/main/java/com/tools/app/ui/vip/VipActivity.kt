/*
 * Runs the VIP purchase page. The companion launcher stores an optional callback and starts the
 * activity with a source tag and an optional drama. onCreate builds a themed fragment, loads SKUs
 * into it and tracks the open event. The fragment owns SKU selection and the agreement checkbox,
 * and calls back into onPayClick. That path goes through the login and agreement checks to
 * startPay. Either a payment or a found VIP account ends in onPaySuccess, which runs the stored
 * callback once, reports and closes the page.
 */
package com.tools.app.ui.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.billing.Sku
import com.`fun`.report.sdk.FunReportSdk
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.FlowEvents
import com.tools.app.base.AppSettings
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.EventTracker
import com.tools.app.common.Reporter
import com.tools.app.common.UIHelper
import com.tools.app.common.getScreenWidth
import com.tools.app.common.showToast
import com.tools.app.databinding.ActivityVipBinding
import com.tools.app.db.Drama
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Data
import com.tools.app.ui.dialog.ConfirmDialog
import com.tools.pay.PaySdk
import com.tools.pay.ui.VipAccountDialog
import core.MessageDialogBuilder
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * VIP payment pop page
 */
class VipActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Kept in the companion, so it outlives any single activity instance. Only one callback is
         * held, and each launch replaces it.
         */
        private var pendingAction: (() -> Unit)? = null

        fun registerPendingAction(action: (() -> Unit)?) {
            pendingAction = action
        }

        /**
         * Passing no action clears any callback left by an earlier launch. NEW_TASK is added only
         * when the context is not an Activity, because Android needs it to start an activity from
         * outside one.
         */
        fun launch(context: Context, from: String, drama: Drama? = null, action: (() -> Unit)? = null) {
            registerPendingAction(action)
            context.startActivity(
                Intent(context, VipActivity::class.java)
                    .putExtra("from", from).apply {
                        drama?.let { putExtra("drama", it) }
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
            )
        }
    }

    /**
     * Falls back to an empty string when no source was passed. The value is part of the success
     * event name, so an empty source gives "pay_suc_".
     */
    private val from by lazy { intent.getStringExtra("from") ?: "" }
    private val drama by lazy { intent.getParcelableExtra<Drama>("drama") }

    private lateinit var binding: ActivityVipBinding
    private var fragment: BaseVipFragment? = null

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isAdEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Block screenshots and screen recording on the payment page
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        binding = ActivityVipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initView must run first, because initData's config observer and SKU coroutine write to
        // the fragment through safe calls. Without a fragment, those writes would be silently
        // dropped.
        initView()
        initData()

        if (EventTracker.isPlayScene()) {
            EventTracker.track("d_y_play", buildReportParams())
        } else {
            EventTracker.track("d_y", buildReportParams())
        }

        // The flag is cleared before the check, so the is_ibu_user check and event happen at most
        // once for this stored setting.
        if (AppSettings.isFirstVipOpen()) {
            AppSettings.setFirstVipOpen(false)
            if (FunReportSdk.b().g()) {
                EventTracker.track("is_ibu_user")
            }
        }

        // Preload ads when the page is opened from launch
        if (from == "launch") {
            AdHelper.preloadNativeAd(this, getString(R.string.native_sid))
            // Preloads the native ad at 80% of the screen width, rounded. For example, a 1080 px
            // wide screen gives 864.
            AdHelper.preloadNativeAdWithWidth(this, getString(R.string.native_sid), (getScreenWidth(App.instance) * 0.8).roundToInt())
            AdHelper.preloadNativeAd(this, getString(R.string.native_vertical_sid))
            AdHelper.preloadInterstitialAd(this)
            AdHelper.preloadInterstitialAd(this)
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onAccountClick(v: View) {
        // When the account lookup finds VIP, this is handled the same as a purchase: the pending
        // callback runs and the page closes.
        VipAccountDialog(this) { isVip ->
            if (isVip) {
                showToast(R.string.pay_sdk_welcome_vip)
                onPaySuccess()
            } else {
                showToast(R.string.pay_sdk_failed_to_find_account)
            }
        }.show()
    }

    private fun initData() {
        if (!Data.isMember()) {
            Data.queryPkgConfig()
        }

        // A sticky observer also receives the last CONFIG event if one was already sent. Each
        // delivery pre-ticks the agreement box only for members.
        FlowBus.observe(this, FlowEvents.CONFIG, isSticky = true) {
            fragment?.isAgreeChecked = Data.isMember()
        }

        // Use cached SKUs of the page, fetch them when none are cached
        lifecycleScope.launch {
            // A cached list is used only when it is not empty. A null fetch is stored as an empty
            // list, so the next open tries the fetch again.
            var skus = Data.getPageSkus("page1")
            if (skus.isEmpty()) {
                skus = PaySdk.fetchSkuList("page1") ?: emptyList()
                Data.putPageSkus("page1", skus)
            }
            fragment?.onSkusLoaded(skus)
        }
    }

    private fun initView() {
        binding.btnBack.setOnClickListener(::onBackClick)
        binding.btnAccount.setOnClickListener(::onAccountClick)

        val theme = getString(R.string.vip_theme)
        val newFragment = when(theme) {
            "BANNER" -> BannerVipFragment()
            "DARK" -> DarkVipFragment()
            else -> NormalVipFragment()
        }
        fragment = newFragment
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, newFragment)
            .commitNowAllowingStateLoss()
    }

    fun onPayClick() {
        //Report clicked payment button
        if (EventTracker.isPlayScene()) {
            EventTracker.track("d_y_b_play", buildReportParams())
        } else {
            EventTracker.track("d_y_b", buildReportParams())
        }

        // The click is tracked before these early returns, so it is counted even when no SKU is
        // selected.
        val cur = fragment ?: return
        val sku = cur.getSelectedSku() ?: return

        // Ask the user to log in to the payment service first when the SKU requires it
        if (Data.isSkuEnabled(sku)) {
            if (PaySdk.isLoggedIn()) {
                preparePay()
            } else {
                // Logging in counts as agreeing. The box is ticked, so preparePay goes straight to
                // payment without the confirm dialog.
                UIHelper.showLogin(this) {
                    fragment?.isAgreeChecked = true
                    preparePay()
                }
            }
        } else {
            preparePay()
        }
    }

    private fun preparePay() {
        // The fragment and SKU are read again because this also runs later from the login
        // callback, when the selection may differ.
        val cur = fragment ?: return
        val sku = cur.getSelectedSku() ?: return
        if (cur.isAgreeChecked) {
            startPay(sku)
        } else {
            // Confirming the dialog ticks the agreement box before paying, so a later attempt on
            // this page skips the dialog.
            ConfirmDialog(this) {
                fragment?.isAgreeChecked = true
                startPay(sku)
            }.show()
        }
    }

    private fun startPay(sku: Sku) {
        // The price is treated as hundredths for the reporting SDK, so a price of 1990 is reported
        // as 19.9 CNY. Reporter receives the raw value.
        PaySdk.pay(this@VipActivity, sku, onPaySuccess = {
            showToast(R.string.pay_sdk_pay_success)
            FunReportSdk.b().l("sub_suc", sku.price / 100.0, FunReportSdk.PaymentCurrency.CNY, buildReportParams(sku))
            Reporter.reportPay(sku.price)
            onPaySuccess()
        }, onPayFailed = {
            _, code, msg ->
            val params = buildReportParams(sku)
            params["err_code"] = code
            params["err_msg"] = msg
            FunReportSdk.b().l("sub_fail", sku.price / 100.0, FunReportSdk.PaymentCurrency.CNY, params)
            MessageDialogBuilder(this).withMessage(msg).setPositiveButton(getString(R.string.ok), null).show()
        })
    }

    private fun onPaySuccess() {
        // The callback is cleared after it runs, so a later success or a new page cannot invoke it
        // again.
        pendingAction?.invoke()
        pendingAction = null
        if (EventTracker.isPlayScene()) {
            EventTracker.track("pay_suc_play", buildReportParams())
        }
        // The event name comes from the source, for example "launch" gives "pay_suc_launch".
        EventTracker.track("pay_suc_$from", buildReportParams())
        onBackPressed()
    }

    /**
     * Builds a new mutable map on every call, so startPay can add error keys without affecting
     * other events. Drama keys, including the device language, are added only when the page was
     * opened with a drama.
     */
    private fun buildReportParams(sku: Sku? = null): MutableMap<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["source"] = from
        sku?.let {
            params["sku"] = it.skuId
            params["price"] = it.price
        }
        drama?.let {
            params["drama"] = it.id
            params["name"] = it.name
            params["episode"] = it.index
            params["lang"] = Locale.getDefault().language
        }
        return params
    }
}
