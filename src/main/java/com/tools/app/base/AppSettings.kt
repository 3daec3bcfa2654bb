package com.tools.app.base

import android.content.Context
import com.tools.app.App

/** Settings kept on the device (SharedPreferences "app_settings"). */
object AppSettings {
    private val prefs get() = App.instance.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int = 0) = prefs.getInt(key, default)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getBoolean(key: String, default: Boolean = false) = prefs.getBoolean(key, default)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    private fun getString(key: String, default: String) = prefs.getString(key, default) ?: default
    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** Whether the short-play backend has registered this device (Api.login). */
    var isLogin: Boolean
        get() = getBoolean("is_login")
        set(value) = putBoolean("is_login", value)

    var isReadHumeChannel: Boolean
        get() = getBoolean("read_hume_channel")
        set(value) = putBoolean("read_hume_channel", value)

    fun getUserId() = getString("user_id", "")
    fun setUserId(id: String) = putString("user_id", id)

    fun isGiftCoinClaimed() = getBoolean("gift_coin_claimed")
    fun setGiftCoinClaimed(claimed: Boolean) = putBoolean("gift_coin_claimed", claimed)

    fun isFirstVipOpen() = getBoolean("first_vip_open", true)
    fun setFirstVipOpen(first: Boolean) = putBoolean("first_vip_open", first)

    /** The search words as a JSON array. */
    fun getSearchHistory() = getString("search_history", "[]")
    fun setSearchHistory(json: String) = putString("search_history", json)

    fun getSignInDays() = getInt("sign_in_days")
    fun setSignInDays(days: Int) = putInt("sign_in_days", days)
    fun getLastSignInDay() = getString("last_sign_in_day", "")
    fun setLastSignInDay(day: String) = putString("last_sign_in_day", day)

    /** The coin bubbles on the home banner; each shows until it has been collected. */
    fun isBubbleVisible(index: Int) = getBoolean("bubble_$index", true)
    fun setBubbleVisible(index: Int, visible: Boolean) = putBoolean("bubble_$index", visible)

    /** Total watch time in milliseconds. */
    fun getWatchTime() = prefs.getLong("watch_time", 0L)
    fun setWatchTime(time: Long) = prefs.edit().putLong("watch_time", time).apply()
}
