/*
 * Acts as one static entry point for payment, login and subscription work. init stores the
 * application context and config, registers pay platforms found in manifest meta-data into
 * ChannelRegistry, and starts loading user state once the agreement is accepted. pay and login
 * look up a platform by channel number in that registry and hand the work to it, while PayCallback
 * turns results into user-state updates, dialog dismissal and failure messages. The suspend
 * functions wrap OkHttp calls against Request.baseUrl by handing the continuation to a callback.
 * context and payConfig are lateinit, so init must run before any member that reads them.
 */
package com.tools.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import com.tools.pay.entity.ClickParam
import com.tools.pay.net.Request
import com.tools.pay.ui.SubInfoActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import core.AgreementChecker
import core.BodyFactory
import core.ChannelRegistry
import core.InitListener
import core.LogCallback
import core.MessageDialogBuilder
import core.PackageChecker
import core.PayConfig
import core.PayDialog
import core.TouchTracker
import core.Tracker
import model.PayStatus
import app.billing.Sku
import model.SkuConfig
import model.UiState
import app.billing.User
import app.api.ApiResponse
import response.VipStopInfo
import platform.PayPlatform
import app.purchase.LoginRequest
import app.purchase.PayRequest
import app.purchase.PurchaseCallback
import log.Logger
import login.LoginCallback
import analytics.Analytics
import device.DeviceInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Lint flags a Context held in a static object; init stores only the application context here.
 */
@SuppressLint("StaticFieldLeak")
object PaySdk {

    lateinit var context: Context
    lateinit var payConfig: PayConfig
    /**
     * One PayDialog is cached across pay calls and tied to the Activity it was built with;
     * dismissDialog clears it, so the next showDialog builds a fresh one.
     */
    private var dialog: PayDialog? = null
    /**
     * Shared user state: isLoggedIn and isVip prefer it over PrefsCache, and PayCallback writes to
     * it on success.
     */
    val userStateFlow = UserInfoFetcher.userState

    /**
     * Posts an empty JSON body; a null response or null result counts as not stopped, since only
     * an exact true passes the comparison.
     */
    suspend fun isVipStopped(): Boolean {
        val requestUrl = Request.baseUrl + "/api/v1/vip/stop/time"
        val response: ApiResponse<VipStopInfo>? = suspendCancellableCoroutine {
            val request = okhttp3.Request.Builder()
                .url(requestUrl)
                .post(body = BodyFactory.toJsonBody(emptyMap()))
                .build()
            // The callback is given the continuation and resumes this suspension when the call
            // completes.
            Request.client.newCall(request).enqueue(LoginCallbackAdapter(it))
        }
        return response?.result?.isStopped == true
    }

    fun init(context: Context, payConfig: PayConfig, initListener: InitListener?) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.applicationContext
        Logger.enabled = payConfig.debugEnabled
        this.payConfig = payConfig
        // Register the pay platforms declared in the manifest meta-data
        try {
            val info: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // Each meta-data entry whose value equals PAY_PLATFORM names a class by its key; its
            // static INSTANCE field, as a Kotlin object has, is registered under its own
            // payChannel, and a later entry with the same channel replaces an earlier one.
            info.metaData?.let {
                it.keySet().forEach { key ->
                    if ("PAY_PLATFORM" == it[key]) {
                        // A per-entry catch means one class that fails to load or cast is skipped
                        // without stopping the others.
                        try {
                            (Class.forName(key).getField("INSTANCE").get(null) as? PayPlatform)?.let {
                                ChannelRegistry.channels[it.payChannel] = it
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.log("register platforms ${ChannelRegistry.channels}")
        // Without agreement, no user info is loaded and no analytics start, so isLoggedIn and
        // isVip fall back to the cache.
        if (AgreementChecker.isAgreed(context)) {
            UserInfoFetcher.scope.launch {
                UserInfoFetcher.initFlow(initListener)
            }
            if (payConfig.analyticsEnabled) {
                Analytics.instance.init(context, DeviceInfo.deviceId(context), getToken())
            }
        }
        // Runs on every path, and without waiting for the initFlow coroutine launched above.
        payConfig.onInitDone()
    }

    /**
     * A cached user whose third-party payment id is " " counts as logged out, even if PrefsCache
     * says logged in.
     */
    fun isLoggedIn(): Boolean {
        // 1. 如果 Flow 有值，直接使用 Flow 中的标识
        userStateFlow.value?.let { user ->
            return !user.paymentThirdPlatformUserId.isNullOrBlank()
        }
        // 2. 如果 Flow 为空，降级读取本地缓存
        return PrefsCache.loggedIn
    }

    /**
     * Same order as isLoggedIn: a user in the flow wins, otherwise the cached flag.
     */
    fun isVip(): Boolean {
        userStateFlow.value?.let {
            return it.isVip
        }
        return PrefsCache.vip
    }

    fun login(request: LoginRequest, payChannel: Int, loginCallback: LoginCallback?) {
        val client = ChannelRegistry.channels[payChannel]
        // An unregistered channel fails at once with code -99, on the caller's thread.
        if (client == null) {
            Logger.log("not support login, payChannel=$payChannel")
            loginCallback?.onLoginFail(
                -99, "", context.getString(R.string.pay_sdk_not_support_login)
            )
            return
        }
        client.login(request, loginCallback)
    }

    /**
     * Generic over the item so pay failures hand the Sku back. The dialog is dismissed first;
     * without onPayFailed a message dialog with an OK button is shown, and with neither callback
     * nor activity the failure is only logged.
     */
    fun <T> notifyPayFailed(
        activity: Activity?,
        item: T,
        code: Int,
        message: String,
        onPayFailed: ((item: T, code: Int, message: String) -> Unit)?
    ) {
        Logger.log("pay onPayFailed $code $message")
        dismissDialog(activity)
        onPayFailed?.invoke(item, code, message) ?: run {
            activity?.let {
                MessageDialogBuilder(it)
                    .withMessage(message)
                    .setPositiveButton(it.getString(R.string.ok), null)
                    .show()
            }
        }
    }

    fun pay(
        activity: Activity?,
        sku: Sku,
        customData: Map<String, Any>? = null,
        onPaySuccess: ((sku: Sku) -> Unit)? = null,
        onPayFailed: ((sku: Sku, code: Int, message: String) -> Unit)? = null
    ) {
        Logger.log("pay $sku")
        val client = ChannelRegistry.channels[sku.payChannel]
        // An unregistered channel fails with code -1 before any dialog is shown.
        if (client == null) {
            Logger.log("not support pay channel ${sku.payChannel}")
            notifyPayFailed(activity, sku, -1, context.getString(R.string.pay_sdk_not_support), onPayFailed)
            return
        }
        // The dialog shown here is dismissed by PayCallback on both outcomes, directly or through
        // notifyPayFailed.
        showDialog(activity)
        client.pay(PayRequest(activity, sku, customData), PayCallback(activity, onPaySuccess, sku, onPayFailed))
    }

    /**
     * Keeps the activity so the same dialog can be dismissed and failure messages shown over it.
     */
    class PayCallback(
        private val activity: Activity?,
        private val onPaySuccess: ((sku: Sku) -> Unit)?,
        private val sku: Sku,
        private val onPayFailed: ((sku: Sku, code: Int, message: String) -> Unit)?
    ) : PurchaseCallback {

        override fun onSuccess() {
            Tracker.track("pay_suc")
            // Sets vip to 1 on the current user locally; if the flow holds no user it stays null.
            userStateFlow.value = userStateFlow.value?.copy(vip = 1)
            dismissDialog(activity)
            // Refetches user info after one second on a new main scope; onPaySuccess below runs
            // without waiting for it.
            MainScope().launch {
                delay(1000)
                PaySdk.fetchUserInfo()
            }
            onPaySuccess?.invoke(sku)
        }

        override fun onFail(code: Int, message: String?) {
            // A platform message is used as is; only a null one is replaced. Code -10 names the
            // channel through getChannelName, -2, -3 and -4 map to their own strings, and any
            // other code gets the general text. For example, onFail(-2, null) shows the
            // user-cancel string.
            val msg = message ?: if (code == -10) {
                context.getString(R.string.pay_sdk_failed_not_install, PaySdk.getChannelName(sku.payChannel))
            } else {
                context.getString(
                    when (code) {
                        -2 -> R.string.pay_sdk_failed_to_pay_user_cancel
                        -3 -> R.string.pay_sdk_failed_to_pay_no_order
                        -4 -> R.string.pay_sdk_failed_to_sign
                        else -> R.string.pay_sdk_failed_to_pay
                    }
                )
            }
            notifyPayFailed(activity, sku, code, msg, onPayFailed)
        }
    }

    /**
     * Only channels 0, 1, 5 and 7 have display names.
     */
    fun getChannelName(payChannel: Int): String {
        return when (payChannel) {
            0 -> context.getString(R.string.pay_sdk_wx_app)
            1 -> context.getString(R.string.pay_sdk_alipay_app)
            5 -> context.getString(R.string.pay_sdk_huawei_pay)
            7 -> context.getString(R.string.pay_sdk_honor_pay)
            else -> ""
        }
    }

    suspend fun queryPayStatus(payChannel: Int? = null): PayStatus? {
        return Request.queryPayStatus(payChannel)
    }

    suspend fun getSubscribeRecords(): List<UiState> = suspendCancellableCoroutine { cont ->
        val url = Request.baseUrl + "/api/v1/user/subscribe/record"
        val request = okhttp3.Request.Builder()
            .url(url)
            .get()
            .build()
        Request.client.newCall(request)
            .enqueue(SubscribeRecordCallback(cont))
    }

    suspend fun fetchUserInfo(): User? = UserInfoFetcher.fetchUserInfo()

    /**
     * Queries with no channel; only a status of exactly 1 counts as paid, and a null result counts
     * as unpaid.
     */
    suspend fun isPaid(): Boolean {
        return queryPayStatus()?.status == 1
    }

    suspend fun refund(payOrderId: String, channel: Int): ApiResponse<String>? {
        val requestUrl = Request.baseUrl + "/api/v1/refund/refundAndFeedback"
        // Besides the order id and channel, every request sends the same reason, refund option 3
        // and unsign true, with the remaining string fields blank.
        val map = mapOf(
            "payOrderId" to payOrderId,
            "channel" to channel,
            "reason" to "用户主动退款",
            "refundOptions" to 3,
            "unsign" to true,
            "thirdAppId" to "",
            "complainEventId" to "",
            "feedbackCode" to "",
            "feedbackContent" to "",
            "source" to ""
        )
        return suspendCancellableCoroutine {
            val request = okhttp3.Request.Builder()
                .url(requestUrl)
                .post(body = BodyFactory.toJsonBody(map))
                .build()
            Request.client.newCall(request).enqueue(LoginCallbackAdapter(it))
        }
    }

    suspend fun unsubscribe(payChannel: Int): ApiResponse<Boolean>? {
        // The channel goes in the query string while the body is an empty JSON object.
        val requestUrl = Request.baseUrl + "/api/v1/sku/payment/unsubscribe?payChannel=$payChannel"
        return suspendCancellableCoroutine {
            val request = okhttp3.Request.Builder()
                .url(requestUrl)
                .post(body = BodyFactory.toJsonBody(emptyMap()))
                .build()
            Request.client.newCall(request).enqueue(LoginCallbackAdapter(it))
        }
    }

    /**
     * Fire-and-forget: the ClickParam is serialized with the shared Gson and posted as UTF-8 JSON,
     * and the result goes only to LogCallback.
     */
    fun reportClick(clickParam: ClickParam) {
        val eventUrl = Request.baseUrl + "/api/v1/event"
        val client = Request.client
        val requestBuilder = okhttp3.Request.Builder()
            .url(eventUrl)

        val jsonParams = GsonHolder.gson.toJson(clickParam)
        val requestBody =
            jsonParams.toRequestBody("application/json; charset=utf-8".toMediaType())

        val postRequest = requestBuilder.post(requestBody).build()

        client.newCall(postRequest).enqueue(LogCallback())
    }

    /**
     * With no onShow hook, one PayDialog is created lazily, cached and shown only if not already
     * showing, so repeated pay calls do not stack dialogs.
     */
    fun showDialog(activity: Activity?) {
        activity?.let {
            payConfig.dialogHooks?.onShow?.invoke(it) ?: run {
                (dialog ?: PayDialog(it).also { dialog = it }).takeIf { d ->
                    !d.isShowing
                }?.show()
            }
        }
    }

    /**
     * Mirrors showDialog: with an onDismiss hook the cached dialog is left alone. A null activity
     * skips both branches, leaving any cached dialog open.
     */
    fun dismissDialog(activity: Activity?) {
        activity?.let {
            payConfig.dialogHooks?.onDismiss?.invoke(it) ?: run {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    suspend fun loginWithPassword(name: String, pwd: String): Boolean {
        return Request.loginWithPassword(name, pwd)
    }

    fun bindClickTracker(view: View, tag: String? = null) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(TouchTracker(tag ?: "pay"))
    }

    /**
     * Returns non-null, so SkuConfigCallback, which gets the continuation, decides what a failed
     * request yields.
     */
    suspend fun fetchSkuConfig(): SkuConfig {
        return suspendCancellableCoroutine {
            val url = Request.baseUrl + "/api/v1/sku/config"
            val request = okhttp3.Request.Builder()
                .url(url)
                .get()
                .build()
            Request.client.newCall(request).enqueue(SkuConfigCallback(it))
        }
    }

    suspend fun fetchSkuList(page: String? = null, autoQueryThirdSku: Boolean = false): List<Sku> {
        return UserInfoFetcher.fetchSkuList(page, autoQueryThirdSku)
    }

    fun clearCache() {
        // commit writes synchronously on the calling thread; userStateFlow keeps its value, so
        // isLoggedIn and isVip still use it.
        PrefsCache.prefs.edit().clear().commit()
    }

    fun getToken(): String {
        return UserInfoFetcher.getToken()
    }

    fun loginWithAlipay(activity: Activity, loginCallback: LoginCallback?) {
        // Channel 1 is fixed here, so this works only if init registered a platform for channel 1.
        login(LoginRequest(activity), 1, loginCallback)
    }

    fun isChannelInstalled(payChannel: Int): Boolean {
        // Covers the same four channels as getChannelName; any other channel reports false.
        return when (payChannel) {
            0 -> PackageChecker.isInstalled(context, "com.tencent.mm")
            1 -> PackageChecker.isInstalled(context, "com.eg.android.AlipayGphone")
            5 -> PackageChecker.isInstalled(context, "com.huawei.hwid")
            7 -> PackageChecker.isInstalled(context, "com.hihonor.id")
            else -> false
        }
    }

    /**
     * Channels travel as an int array extra named channels, defaulting to channel 1 alone; a
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    fun openSubscriptionPage(context: Context, payChannels: IntArray = intArrayOf(1)) {
        val intent = Intent(context, SubInfoActivity::class.java)
        intent.putExtra("channels", payChannels)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
    
    /**
     * Starts from the stored application context, hence the new-task flag; any failure, such as no
     * app handling the link, is swallowed.
     */
    fun openAlipay() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("alipays://platformapi/startapp?appId=20000024")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (_: Throwable) {
        }
    }
}
