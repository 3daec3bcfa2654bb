package app.login.ui

/** Saves the values the module keeps across runs. */
open class BaseController {
    fun saveDeviceId(deviceId: String) {
        PreferenceStore.instance.preferences.edit().putString("key_udid", deviceId).apply()
    }
}
