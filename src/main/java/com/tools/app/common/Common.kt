/*
 * Gathers app-wide helpers: lifecycle-bound flow observers, shortcuts for starting activities,
 * price and label text built from a Sku's fields and its extraData JSON, and routes that open a
 * drama, web pages, sharing or the clipboard. The Sku text helpers parse extraData on each call
 * and swallow JSON errors, falling back to empty text, null or the stored cent fields; several
 * write a parsed price back into the Sku. openDrama asks the drama SDK for a drama by id and
 * passes it to openDramaDetail, which merges in the stored database copy before starting the
 * detail screen. readHumeChannel uses that path to open a drama named by the install channel.
 */
package com.tools.app.common

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.`fun`.report.sdk.FunReportSdk
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.WebViewActivity
import com.tools.app.base.AppSettings
import com.tools.app.db.AppDatabase
import com.tools.app.db.Drama
import com.tools.app.db.DramaMapper
import com.tools.app.mvi.Data
import com.tools.app.ui.DramaDetailActivity
import com.tools.app.utils.Logger
import app.billing.Sku
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject
import channel.ChannelResolver
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.reflect.KProperty1

/**
 * Returned by getCurrencySymbol and placed before the prices in describeSubscription.
 */
private val currencySymbol: String = "¥"

/**
 * Collects in the owner's lifecycleScope, so collection stops when the owner is destroyed. The
 * action runs only when the selected property changes, and collectLatest cancels a still-running
 * action once a newer value arrives.
 */
fun <T, A> Flow<T>.observe(lifecycleOwner: LifecycleOwner, prop1: KProperty1<T, A>, action: (A) -> Unit) {
    lifecycleOwner.lifecycleScope.launch {
        this@observe.map { prop1.get(it) }.distinctUntilChanged().collectLatest {
            action(it)
        }
    }
}

fun <T, A, B> Flow<T>.observe(lifecycleOwner: LifecycleOwner, prop1: KProperty1<T, A>, prop2: KProperty1<T, B>, action: (A, B) -> Unit) {
    lifecycleOwner.lifecycleScope.launch {
        // The two values are compared as a Pair, so the action runs when either property changes.
        this@observe.map { prop1.get(it) to prop2.get(it) }.distinctUntilChanged().collectLatest {
            action(it.first, it.second)
        }
    }
}
/**
 * True only while the activity is neither finishing nor destroyed, the same test that AdHelper and
 * BaseActivity make before showing UI.
 */
fun Activity.isActivityAlive() = !isFinishing && !isDestroyed
/**
 * Starts T with an explicit intent from this activity, with no extras.
 */
inline fun <reified T : Activity> Activity.startActivity() =
    startActivity(Intent(this, T::class.java))
/**
 * Nothing starts while the fragment has no attached activity.
 */
inline fun <reified T : Activity> Fragment.startActivity() {
    activity?.startActivity(Intent(activity, T::class.java))
}
/**
 * A cached pool creates threads on demand and reuses idle ones. It is shared through getExecutor.
 */
private val executor = Executors.newCachedThreadPool()
fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
/**
 * Nested objects become maps recursively; any other value, including arrays, is stored as returned
 * by get.
 */
fun JSONObject.jsonToMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    keys().forEach {
        // get throws for a missing key, but each key here comes from keys(). A JSON null comes
        // back as JSONObject.NULL and is stored as such.
        var value = get(it)
        if (value is JSONObject) {
            value = value.jsonToMap()
        }
        map[it] = value
    }

    return map
}
val Sku.isStatusTwo
    get() = goodsType == 2

val Sku.isStatusThree
    get() = goodsType == 3

fun isReportEnabled() = FunReportSdk.b().g()

/**
 * Unknown period codes, including 3, give an empty label, which shows as nothing in
 * describeSubscription's text.
 */
fun Sku.getPeriodName(): String = when (period) {
    0 -> "年"
    1 -> "季度"
    2 -> "月"
    4 -> "终身"
    5 -> "周"
    else -> ""
}

fun Sku.getShowPriceText(): String? {

    // A zero price is filled in from extraData and written back to the Sku, so later calls skip
    // parsing. If it is still not positive, null is returned instead of a zero price.
    if (showPrice == 0L) {
        try {
            // A null extraData parses as an empty object, so optLong gives 0 and null is returned.
            showPrice = JSONObject(extraData ?: "{}").optLong("showPrice")
            // For example, {"showPrice":1990} stores 1990 in the Sku and returns "19.9".
            return if (showPrice > 0) showPrice.centToYuan else null
        } catch (e: Exception) {
        }
    }
    // A stored positive price ends here. So does a failed parse, which leaves showPrice at 0 and
    // formats that 0.
    return showPrice.centToYuan
}

/**
 * Empty text is skipped, and a missing key or bad JSON gives null.
 */
fun Sku.getSubscribeButtonText() =
    extraData?.takeIf { it.isNotEmpty() }?.runCatching {
        val json = JSONObject(this)
        json.takeIf { it.has("subscribe_btn_text") }
            ?.getString("subscribe_btn_text")
    }?.getOrNull()

 /**
  * A missing "sku_badge" key makes getString throw, which runCatching turns into null.
  */
 fun Sku.getSkuBadge() = extraData?.takeIf { it.isNotEmpty() }?.runCatching {
    JSONObject(this).getString("sku_badge")
}?.getOrNull()

fun Sku.getShowPrice(): String {
    // Unlike getShowPriceText, this always returns text, even when the price is still 0 after
    // parsing.
    if (showPrice == 0L && !extraData.isNullOrEmpty()) {
        try {
            showPrice = JSONObject(extraData).optLong("showPrice")
        } catch (e: Exception) {
        }
    }
    return showPrice.centToYuan
}
fun Sku.getSkuPurchaseDesc(): String? {
    return extraData?.takeIf { it.isNotEmpty() }?.runCatching {
        val json = JSONObject(this)
        when {
            // "sku_purchase_desc" wins over "sku_desp" when both keys exist.
            json.has("sku_purchase_desc") -> json.getString("sku_purchase_desc")
            json.has("sku_desp") -> json.getString("sku_desp")
            else -> null
        }
    }?.getOrNull()
}

/**
 * 续费金额
 */
fun Sku.getSubscribePriceText(): String {
    // A zero subscribePrice is replaced from extraData and kept in the Sku, and the result is
    // never null.
    if (subscribePrice == 0L && !extraData.isNullOrEmpty()) {
        try {
            subscribePrice = JSONObject(extraData).optLong("subscribePrice")
        } catch (e: Exception) {
        }
    }
    return subscribePrice.centToYuan
}

/**
 * 获取订阅文案
 */
fun Sku.describeSubscription(): String {

    // A non-empty "sku_sub_detail" replaces the generated text. A parse failure is swallowed by
    // runCatching, so the text is built from the price fields instead.
    extraData?.takeIf { it.isNotEmpty() }?.runCatching {
        // The return inside runCatching leaves describeSubscription itself, not just the lambda,
        // so the detail text skips every price field.
        val text = JSONObject(this).optString("sku_sub_detail")
        if (text.isNotEmpty()) {
            return text
        }
    }

    // For example, with canSubscribe false, subscribePrice 1990 and period 2, the text is
    // 19.9/月，可随时取消.
    return if (canSubscribe) {
       // When firstPrice differs from days, the text leads with firstPrice days. Otherwise it
       // names the first period.
       return if (firstPrice != days) {
            "${firstPrice}天${getCurrencySymbol()}${getShowPriceText()}后续${getCurrencySymbol()}${getSubscribePriceText()}/${getPeriodName()}，可随时取消"
        } else {
            "首${getPeriodName()}${getCurrencySymbol()}${getShowPriceText()}后续${getCurrencySymbol()}${getSubscribePriceText()}/${getPeriodName()}，可随时取消"
        }
    } else {
        "${getSubscribePriceText()}/${getPeriodName()}，可随时取消"
    }
}

fun getCurrencySymbol(): String {
    return currencySymbol
}
fun getExecutor() = executor

/**
 * 计算单价并格式化（最低0.01）
 * @return 格式化后的单价字符串
 */
fun Sku.formatUnitPrice(): String {
    // Period 4 (终身) always shows 0.01 without dividing by days.
    if (period ==  4) return "0.01"
    // For example, showPrice 3000 and days 30 give 30.0 / 30 = 1.0 per day. 1 cent over 365 days
    // is raised to 0.01.
    val price = (showPrice / 100.0) / days
    // moneyFormat then rounds half up to at most two decimals, so 19.9 over 7 days gives "2.84".
    return moneyFormat.format(price.coerceAtLeast(0.01))
}
/**
 * Skipping inactive continuations avoids the exception thrown when an already resumed one is
 * resumed again.
 */
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) resume(value)
}
/**
 * 跳转短剧
 */

fun openDramaDetail(context: Context, drama: Drama) {
    // Values stored in the database override the copy passed in, and an empty stored openSource
    // falls back to the current page parameter.
    val dramaDb = AppDatabase.getInstance().dramaDao().select(drama.id)
    // The drama passed in is changed in place, so after this call the caller's object carries the
    // stored progress and follow state.
    if (dramaDb != null) {
        drama.cpiSource = dramaDb.cpiSource
        drama.cpiMediaId = dramaDb.cpiMediaId
        drama.cpiInfo = dramaDb.cpiInfo
        drama.index = dramaDb.index
        drama.isFollow = dramaDb.isFollow
        drama.unlocked = dramaDb.unlocked
        drama.openSource = dramaDb.openSource.ifEmpty { Data.getPageParam() }
    } else {
        drama.openSource = Data.getPageParam()
    }
    DramaDetailActivity.start(context, drama)
    EventTracker.view()
}

fun shareApp() {
    // Any failure to build or start the share chooser is swallowed.
    runCatching {
        val shareIntent = Intent()
            .setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, "${App.instance.getString(R.string.app_name)}，您的专属私人小剧场！\n${App.instance.getString(
                R.string.share_url)}")
            .putExtra(Intent.EXTRA_SUBJECT, "${App.instance.getString(R.string.app_name)}，您的专属私人小剧场！")
            .setType("text/plain")
        // The NEW_TASK flag lets the chooser start from a context that is not an Activity.
        val chooserIntent = Intent.createChooser(shareIntent, "分享 ${App.instance.getString(R.string.app_name)} 至")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.instance.startActivity(chooserIntent)
    }
}

/**
 * Each of these four helpers opens a web page, titled by one string resource, at the URL held in
 * another.
 */
fun openUserAgreement(context: Context) =
    WebViewActivity.launcher.open(
        context,
        context.getString(R.string.terms),
        context.getString(R.string.user_agreement_url)
    )

fun openPrivacyPolicy(context: Context) =
    WebViewActivity.launcher.open(
        context,
        context.getString(R.string.privacy),
        context.getString(R.string.privacy_policy_url),
    )
fun openVipRenewal(context: Context) =
    WebViewActivity.launcher.open(
        context,
        context.getString(R.string.vip_subscribe_text),
        context.getString(R.string.vip_renewal_url)
    )

fun openVipTerms(context: Context) =
    WebViewActivity.launcher.open(
        context,
        context.getString(R.string.vip_terms_text),
        context.getString(R.string.vip_terms_url)
    )


/**
 * 复制文本到剪贴板
 * @param text 需要复制的文本
 */
fun copyToClipboard(text: String) {
    val clipboard = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    // If the service is unavailable, nothing is copied and no toast is shown.
    clipboard?.let {
        // "copy" is only the clip's label, and the text is what gets pasted.
        val clip = ClipData.newPlainText("copy", text)
        it.setPrimaryClip(clip)
        showToast(R.string.copy_success)
    }
}

/**
 * 读取渠道号，渠道号为 drama_id_ 开头时打开对应短剧（只读取一次）
 */
fun readHumeChannel() {
    // The flag is set only after the channel has been processed, so an exception leaves it unset
    // and a later call tries again.
    if (AppSettings.isReadHumeChannel) return
    // A new MainScope is launched onto the IO dispatcher for each call, so the channel lookup runs
    // off the main thread and the call returns at once.
    MainScope().launch(Dispatchers.IO) {
        try {
            val app = App.instance
            val channel = ChannelResolver.getChannel(app)
            // The channel is tracked before it is parsed, even when it is empty or null.
            EventTracker.track("hume_channel", mapOf("channel" to channel))
            Log.e("Drama", "HumeSDK getChannel : $channel")
            if (!channel.isNullOrEmpty() && channel.startsWith("drama_id_")) {
                // The channel "drama_id_123" yields 123. A value without the prefix, or with
                // non-numeric text after it, opens nothing.
                channel.removePrefix("drama_id_").toLongOrNull()?.let { id ->
                    openDrama(app, id) {
                        if (it != null) {
                            EventTracker.track("open_hume", mapOf("id" to it.id, "name" to it.name))
                        } else {
                            EventTracker.track("open_hume_fail", mapOf("id" to id))
                        }
                    }
                }
            }
            // The flag is set whether or not the channel named a drama, so after a run without
            // exceptions the channel is read no more.
            AppSettings.isReadHumeChannel = true
        } catch (e: Throwable) {
        }
    }
}
fun openDrama(
    context: Context,
    dramaId: Long,
    callback: ((Drama?) -> Unit)? = null
) {
    // Without a started SDK the callback gets null at once.
    if (!DJXSdk.isStartSuccess()) {
        callback?.invoke(null)
        return
    }
    // The request asks for one id, so only the first drama returned is used.
    DJXSdk.service().requestDrama(arrayListOf(dramaId), object : IDJXService.IDJXDramaCallback {
        override fun onError(code: Int, msg: String?) {
            Logger.log("openCsjDrama requestDrama error, $code $msg")
            callback?.invoke(null)
        }

        override fun onSuccess(
            list: MutableList<out DJXDrama>?,
            extra: MutableMap<String, Any>?
        ) {
            Logger.log("openCsjDrama requestDrama success, $list")
            // An empty list leaves the callback uncalled.
            list?.firstOrNull()?.let { csjDrama ->
                DramaMapper.fromDjx(csjDrama).let {
                    // The detail screen opens before the callback runs, so the callback sees the
                    // drama after openDramaDetail has merged the stored values into it.
                    openDramaDetail(context, it)
                    callback?.invoke(it)
                }
            }
        }
    })
}
