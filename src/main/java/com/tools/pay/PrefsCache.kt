/*
 * Persists two flags in the "pay_sdk" preferences file. Both read false by default, so a fresh
 * install counts as logged out and not VIP.
 */
package com.tools.pay

import android.content.Context
import android.content.SharedPreferences

/** The last known login and VIP state, for when no user has been fetched yet. */
object PrefsCache {
    /**
     * Lazy, so PaySdk.context is read only on first use, and that use has to come after PaySdk has
     * a context.
     */
    val prefs: SharedPreferences by lazy {
        PaySdk.context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE)
    }

    /**
     * apply writes to disk in the background, but a read straight afterwards already sees the new
     * value.
     */
    var loggedIn: Boolean
        get() = prefs.getBoolean("logged_in", false)
        set(value) = prefs.edit().putBoolean("logged_in", value).apply()

    var vip: Boolean
        get() = prefs.getBoolean("vip", false)
        set(value) = prefs.edit().putBoolean("vip", value).apply()
}
