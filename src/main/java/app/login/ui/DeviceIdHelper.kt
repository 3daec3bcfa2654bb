/*
 * Builds a device ID and caches it in deviceId. The ID is 32 hex characters after the prefix: it
 * is hashed from ANDROID_ID when that is present and random otherwise. Each new ID is passed to
 * ServiceLocator's controller to be saved. getImei stands apart from this and reads the IMEI by
 * reflection, only before Android 10.
 */
package app.login.ui

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.callaren.phonelogin.PhoneLoginHelper
import java.util.UUID

/**
 * @description: 设备 ID 工具类
 */
object DeviceIdHelper {

    /**
     * Holds the last ID produced by generateDeviceId; it stays empty until that has run.
     */
    @JvmField
    var deviceId = ""

    fun getImei(): String {
        var imei = ""
        try {
            // From Android 10 on, and on any exception, getImei returns an empty result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val telephonyManager =
                    PhoneLoginHelper.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val method = telephonyManager.javaClass.getMethod("getImei")
                imei = method.invoke(telephonyManager) as String
            } else {
                //android 10.0 以上不适用
            }
        } catch (e: Exception) {
        }
        return imei
    }

    fun getDeviceId(): String {
        return try {
            val androidID = Settings.Secure.getString(
                PhoneLoginHelper.application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            generateDeviceId("", if (androidID.isNullOrEmpty()) "" else androidID)
        } catch (e: Exception) {
            generateDeviceId("", "")
        }
    }

    // id 为空时使用随机 UUID，否则由 id 生成固定 UUID
    fun generateDeviceId(prefix: String, id: String): String {
        // A blank id gives a new random UUID on every call, so the ID is stable only when
        // ANDROID_ID is readable. The same id always maps to the same name-based UUID.
        deviceId = if (id.isBlank()) {
            prefix + UUID.randomUUID().toString().replace("-", "")
        } else {
            prefix + UUID.nameUUIDFromBytes(id.toByteArray()).toString().replace("-", "")
        }
        save()
        return deviceId
    }

    private fun save() {
        ServiceLocator.controller.value.saveDeviceId(deviceId)
    }
}
