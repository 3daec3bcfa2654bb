package app.login.ui

import android.content.Context
import android.content.SharedPreferences
import com.callaren.phonelogin.PhoneLoginHelper

/** The login module's preferences. */
class PreferenceStore private constructor() {
    val preferences: SharedPreferences by lazy {
        PhoneLoginHelper.application.getSharedPreferences("phone_login", Context.MODE_PRIVATE)
    }

    companion object {
        val instance = PreferenceStore()
    }
}
