/*
 * OkHttp interceptor that adds device, app and locale query parameters and a signature to each
 * outgoing request. Values that change rarely, such as channel, operator, screen metrics, token
 * and oaid, are read once in init and cached in fields. Timestamp, language and network type are
 * read again on every call to intercept. The oaid arrives through a callback, so requests sent
 * before that callback runs carry an empty oaid.
 */
package com.tools.app.mvi

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.App
import com.tools.app.utils.NetworkUtils
import device.DeviceUtils
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import token.TokenUtils

class ParamsInterceptor : Interceptor {

    /**
     * This is the last part of the string that DeviceUtils.digest signs.
     */
    private val signKey = "YOUR_SIGN_KEY"
    private val app = App.instance

    private val versionCode = 21007
    private val versionName = "2.1.6"
    private var channel = ""
    private var oaid = ""
    private var operator = ""
    private var token = ""
    private var screenWidth = 0
    private var screenHeight = 0
    private var densityDpi = 0

    /**
     * An exception stops init at the step that threw, so the fields after that step keep their
     * defaults. For example, missing metadata makes getString throw before the operator is read.
     */
    init {
        try {
            val info = app.packageManager.getApplicationInfo(
                app.packageName,
                PackageManager.GET_META_DATA
            )
            channel = info.metaData.getString("app.build.channel", "")
            operator = readNetworkOperator(app)
            val display = app.resources.displayMetrics
            screenWidth = display.widthPixels
            screenHeight = display.heightPixels
            densityDpi = display.densityDpi
            token = TokenUtils.getTK(app)
            // Runs asynchronously: oaid is filled in when the callback runs, and a null result is
            // stored as empty.
            DeviceUtils.requestOaid(app) { oaid = it ?: "" }
        } catch (e: Throwable) {
            // remaining values keep their defaults
        }
    }

    /**
     * Returns the carrier's MCC+MNC code, or empty when the service is missing or throws.
     */
    private fun readNetworkOperator(context: Context): String {
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return telephonyManager?.networkOperator ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val httpUrlBuilder = request.url.newBuilder()

        val packageName = app.packageName
        // One timestamp feeds both the ts parameter and the signature input, so the two always
        // match.
        val ts = System.currentTimeMillis().toString()
        val lang = Locale.getDefault().language

        httpUrlBuilder.addQueryParameter("tk", token)
        httpUrlBuilder.addQueryParameter("oaid", oaid)
        httpUrlBuilder.addQueryParameter("w", screenWidth.toString())
        httpUrlBuilder.addQueryParameter("h", screenHeight.toString())
        httpUrlBuilder.addQueryParameter("model", Build.MODEL)
        httpUrlBuilder.addQueryParameter("vendor", Build.MANUFACTURER)
        httpUrlBuilder.addQueryParameter("brand", Build.BRAND)
        httpUrlBuilder.addQueryParameter("sdk", Build.VERSION.SDK_INT.toString())
        httpUrlBuilder.addQueryParameter("dpi", densityDpi.toString())
        httpUrlBuilder.addQueryParameter("pkg", packageName)
        httpUrlBuilder.addQueryParameter("v", versionCode.toString())
        httpUrlBuilder.addQueryParameter("vn", versionName)
        httpUrlBuilder.addQueryParameter("lang", lang)
        httpUrlBuilder.addQueryParameter("os", "android")
        httpUrlBuilder.addQueryParameter("op", operator)

        httpUrlBuilder.addQueryParameter("locale", Locale.getDefault().country)
        httpUrlBuilder.addQueryParameter("ntt", NetworkUtils.getNetworkType(app))
        httpUrlBuilder.addQueryParameter("ts", ts)
        // Signs token, package, versionName, language, timestamp and signKey, joined in that
        // order. Changing the order or any of these values changes the digest.
        httpUrlBuilder.addQueryParameter(
            "vc",
            DeviceUtils.digest(token + packageName + versionName + lang + ts + signKey)
        )
        httpUrlBuilder.addQueryParameter("anid", DeviceUtils.getAndroidId(app))
        httpUrlBuilder.addQueryParameter("channel", channel)
        httpUrlBuilder.addQueryParameter("ibu", FunReportSdk.b().g().toString())

        // The original request is left as it is; a copy with the extended URL is passed on down
        // the chain.
        val newRequest = request.newBuilder().url(httpUrlBuilder.build()).build()
        return chain.proceed(newRequest)
    }
}
