/*
 * Keeps one shared set of lazily created login objects and device and app info providers, and
 * exposes header values as Lazy wrappers around those providers. Providers are called as
 * functions, so a provider object is built on first use and then queried again on each call. It
 * also works out the app's current language and country from a string resource matched against
 * LanguageInitHelper.LANGUAGE_DATA rows, or from the resources configuration.
 */
package app.login.ui

import android.os.Build
import android.text.TextUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import jy.login.createLoginApi
import jy.login.AppVersionCodeProvider
import jy.login.AppVersionNameProvider
import jy.login.CarrierProvider
import jy.login.ChannelProvider
import jy.login.DeviceBrandProvider
import jy.login.DeviceIdProvider
import jy.login.DeviceModelProvider
import jy.login.ManufacturerProvider
import jy.login.NetworkTypeProvider
import jy.login.PackageNameProvider
import jy.login.ScreenSizeProvider
import jy.login.TimeZoneProvider
import jy.login.UiState
import java.security.MessageDigest
import java.util.Locale

/**
 * Unlike the lazy providers below, channelCode is evaluated as soon as the object is first touched,
 * so PhoneLoginHelper.params must be ready before any member of LanguageUtils is read.
 */
object LanguageUtils {
    val uiState by lazy {
        UiState()
    }
    val loginApi by lazy {
        createLoginApi()
    }
    val appVersionNameProvider by lazy {
        AppVersionNameProvider()
    }
    val appVersionCodeProvider by lazy {
        AppVersionCodeProvider()
    }
    val packageNameProvider by lazy {
        PackageNameProvider()
    }
    val deviceBrandProvider by lazy {
        DeviceBrandProvider()
    }
    val deviceModelProvider by lazy {
        DeviceModelProvider()
    }
    val deviceIdProvider by lazy {
        DeviceIdProvider()
    }
    val channelProvider by lazy {
        ChannelProvider()
    }
    /**
     * Computed once, when the object is initialized; formatting an Int with "%s" gives its decimal
     * text, for example 33 becomes "33".
     */
    val sdkVersion = String.format("%s", Build.VERSION.SDK_INT)
    val timeZoneProvider by lazy {
        TimeZoneProvider()
    }
    val screenSizeProvider by lazy {
        ScreenSizeProvider()
    }
    val osName = "android"
    val networkTypeProvider by lazy {
        NetworkTypeProvider()
    }
    val carrierProvider by lazy {
        CarrierProvider()
    }
    val manufacturerProvider by lazy {
        ManufacturerProvider()
    }
    val channelCode = PhoneLoginHelper.params.getChannelCode()

    // The header values of ProxyHeaderInterceptor, each read through the providers above.
    fun getScreenWidth() = lazy { screenSizeProvider().first }
    /**
     * Each call returns a new Lazy, so its value is cached only within that returned instance;
     * calling the getter again queries the provider again.
     */
    fun getScreenHeight() = lazy { screenSizeProvider().second }
    fun getModel() = lazy { deviceModelProvider() }
    fun getVendor() = lazy { manufacturerProvider() }
    /**
     * lazyOf wraps a value that is already computed, so there is no deferred work here.
     */
    fun getSdk() = lazyOf(sdkVersion)
    /**
     * densityDpi is an Int, so a density of 480 becomes "480".
     */
    fun getDpi() = lazy { PhoneLoginHelper.application.resources.displayMetrics.densityDpi.toString() }
    fun getPackageName() = lazy { packageNameProvider() }
    fun getVersionCode() = lazy { appVersionCodeProvider() }
    fun getVersionName() = lazy { appVersionNameProvider() }
    fun getLcCode() = lazy { channelProvider() }
    fun getToken() = lazy { PhoneLoginHelper.params.getAccessToken() }
    fun getOperator() = lazy { carrierProvider() }
    fun getImei() = lazy { DeviceIdHelper.getImei() }
    /**
     * An empty IMEI gives an empty string without hashing. Otherwise the IMEI bytes in the default
     * charset are MD5-hashed and each of the 16 digest bytes is written as two lowercase hex
     * digits, giving 32 characters; a byte of -1 becomes "ff".
     */
    fun getImeiMd5() = lazy {
        getImei().value.takeIf { it.isNotEmpty() }?.let { imei ->
            MessageDigest.getInstance("MD5").digest(imei.toByteArray()).joinToString("") { "%02x".format(it) }
        }.orEmpty()
    }

    /**
     * A row matches when lan[1] + lan[2] equals the resource string. For example, a row with
     * lan[1] "zh" and lan[2] "CN" matches "zhCN" and returns "zh-CN". A row whose lan[2] is empty
     * returns lan[1] alone. If no row matches, the result is "English".
     */
    fun getCurrentAppLanguage(): String {
        val localLanguage = getString2(R.string.pl_current_language)
        for (lan in LanguageInitHelper.LANGUAGE_DATA) {
            if (TextUtils.equals(lan[1] + lan[2], localLanguage)) {
                return if (TextUtils.isEmpty(lan[2])) {
                    lan[1]
                } else {
                    "${lan[1]}-${lan[2]}"
                }
            }
        }
        return "English"
    }

    /**
     * Returns the country code of the current app locale.
     */
    fun getCurrentCountry(): String {
        // On N and above, the first entry of the configuration's locale list is used. Below N, the
        // single configuration locale is used.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                PhoneLoginHelper.application.resources.configuration.locales[0].country
            } catch (e: Exception) {
                // fall back to the country derived from the app language resource
                countryFromLanguage()
            }
        } else {
            PhoneLoginHelper.application.resources.configuration.locale.country
        }
    }

    /**
     * Uses the same concatenated key as getCurrentAppLanguage, but takes the row's lan[0] name.
     * Only the name "简体中文" gives Locale.CHINA's country, "CN". Any other name, and the case where
     * no row matches, gives the country of Locale.ENGLISH.
     */
    private fun countryFromLanguage(): String {
        val localLanguage = getString2(R.string.pl_current_language)
        var lanName = "English"
        for (lan in LanguageInitHelper.LANGUAGE_DATA) {
            if (TextUtils.equals(lan[1] + lan[2], localLanguage)) {
                lanName = lan[0]
                break
            }
        }
        return if (TextUtils.equals(lanName, "简体中文")) {
            Locale.CHINA.country
        } else {
            Locale.ENGLISH.country
        }
    }
}
