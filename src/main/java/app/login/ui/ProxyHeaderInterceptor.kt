/*
 * Adds a fixed set of device, app, locale, network, signature and device-id headers to every
 * request that passes through OkHttp. intercept hands each chain to addCommonHeaders. That method
 * gathers the values into an insertion-ordered map, copies the request with newBuilder, adds each
 * entry and proceeds. The network type is worked out per request from ConnectivityManager and
 * TelephonyManager, and the device id is loaded or created under a lock on DeviceIdHelper.
 */
package app.login.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.PhoneLoginHelper
import okhttp3.Interceptor
import okhttp3.Response

class ProxyHeaderInterceptor : Interceptor {
    fun addCommonHeaders(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        // mutableMapOf keeps insertion order, so headers go out in the order they are put. A null
        // value is sent as an empty string by the loop at the end.
        val headers = mutableMapOf<String, String?>()

        headers.put("w", LanguageUtils.getScreenWidth().value.toInt().toString())
        headers.put("h", LanguageUtils.getScreenHeight().value.toInt().toString())

        headers.put("model", LanguageUtils.getModel().value)
        headers.put("vendor", LanguageUtils.getVendor().value)

        headers.put("sdk", LanguageUtils.getSdk().value)
        headers.put("dpi", LanguageUtils.getDpi().value)

        val packageName = LanguageUtils.getPackageName()
        headers.put("pkg", packageName.value)

        headers.put("v", LanguageUtils.getVersionCode().value.toInt().toString())
        headers.put("vn", LanguageUtils.getVersionName().value)
        headers.put("vs", LanguageUtils.sdkVersion)

        // lcCode, token and operator are kept in variables because token and operator are reused
        // below for the "vc" signature and the "telecom" header.
        val lcCode = LanguageUtils.getLcCode()
        headers.put("lc", lcCode.value)

        val token = LanguageUtils.getToken()
        headers.put("tk", token.value)

        headers.put("lang", LanguageUtils.getCurrentAppLanguage())

        headers.put("os", LanguageUtils.osName)

        val operator = LanguageUtils.getOperator()
        headers.put("op", operator.value)

        headers.put("locale", LanguageUtils.getCurrentCountry())

        // 当前网络类型
        val connectivityManager =
            PhoneLoginHelper.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A missing or unavailable active network gives no_net. Otherwise a Wi-Fi network that is
        // CONNECTED or CONNECTING wins, even when the active network is cellular. Failing that,
        // the cellular type is mapped: NETWORK_TYPE_LTE with READ_PHONE_STATE granted gives 4g,
        // and any unlisted type gives unknow.
        val ntt = if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            val wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                "wifi"
            } else {
                val telephonyManager =
                    PhoneLoginHelper.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Reading networkType needs READ_PHONE_STATE on newer Android versions, so without
                // that permission the value is unknow instead of a SecurityException.
                if (ContextCompat.checkSelfPermission(
                        PhoneLoginHelper.application,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // TelephonyManager.NETWORK_TYPE_* 取值
                    when (telephonyManager.networkType) {
                        TelephonyManager.NETWORK_TYPE_NR -> "5g"
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> "3g"
                        TelephonyManager.NETWORK_TYPE_LTE -> "4g"
                        else -> "unknow"
                    }
                } else {
                    "unknow"
                }
            }
        } else {
            "no_net"
        }
        headers.put("ntt", ntt)

        val timestamp = System.currentTimeMillis().toString()
        headers.put("ts", timestamp)
        // The signed string is the token, package name, app language and timestamp joined with no
        // separator. For example, tk t1, pkg a.b, lang en and ts 1000 give sign("t1a.ben1000").
        // Changing the order or the ts value changes vc.
        headers.put(
            "vc",
            SignUtils.sign(token.value + packageName.value + LanguageUtils.getCurrentAppLanguage() + timestamp)
        )
        headers.put("telecom", operator.value)

        // 设备ID：内存缓存为空时从本地存储读取，仍为空则重新生成
        var adid: String? = null
        // Double-checked lock on DeviceIdHelper, so only one thread loads or creates the id. A
        // thread that finds deviceId already filled inside the lock leaves adid null and falls back to
        // DeviceIdHelper.deviceId below.
        if (DeviceIdHelper.deviceId.isBlank()) {
            synchronized(DeviceIdHelper::class.java) {
                if (DeviceIdHelper.deviceId.isBlank()) {
                    // A null or blank stored key_udid counts as absent and falls through to
                    // DeviceIdHelper.getDeviceId(). Only the stored-value branch writes deviceId
                    // here.
                    val saved = PreferenceStore.instance.preferences.getString("key_udid", "") ?: ""
                    adid = if (saved.isNotBlank()) {
                        DeviceIdHelper.deviceId = saved
                        saved
                    } else {
                        DeviceIdHelper.getDeviceId()
                    }
                }
            }
        }
        headers.put("adid", adid ?: DeviceIdHelper.deviceId)

        headers.put("brand", Build.BRAND)
        headers.put("imei", LanguageUtils.getImei().value)
        headers.put("imeimd5", LanguageUtils.getImeiMd5().value)

        headers.put("ch", LanguageUtils.channelCode)


        // addHeader appends, so any header of the same name already on the request is kept and the
        // new value is sent alongside it.
        for ((key, value) in headers) {
            builder.addHeader(key, value ?: "")
        }

        return chain.proceed(builder.build())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return addCommonHeaders(chain)
    }
}
