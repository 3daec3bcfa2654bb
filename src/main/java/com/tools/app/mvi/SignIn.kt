/*
 * Keeps the sign-in day count and whether today is still open in two state flows, backed by
 * AppSettings and read again on each flow request and on each sign-in. signIn advances the count
 * and grants coins for the new day; exchangeVip asks the server to trade the days and resets them
 * on success.
 */
package com.tools.app.mvi

import com.tools.app.base.AppSettings
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import com.tools.pay.net.Request
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Daily sign-in: one a day, each day's reward in coins grows with the days signed in; from day 6
 * the days are exchanged for VIP instead.
 */
object SignIn {
    private val scope = MainScope()
    private val days = MutableStateFlow(0)
    private val canSignIn = MutableStateFlow(false)

    /** Reads the stored days again, so that a new day allows a new sign-in. */
    private fun refresh() {
        days.value = AppSettings.getSignInDays()
        // Dates compare as yyyy-MM-dd strings in the device's time zone, so any stored day other
        // than today's opens sign-in again.
        canSignIn.value = AppSettings.getLastSignInDay() != today()
    }

    fun signInDaysFlow(): StateFlow<Int> = days.also { refresh() }
    fun canSignInFlow(): StateFlow<Boolean> = canSignIn.also { refresh() }

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** Day n gives n * 10 coins. */
    fun reward(day: Int) = day * 10L

    fun getRewardMessage(day: Int) = "签到成功，获得${reward(day)}金币"

    fun signIn() {
        refresh()
        if (!canSignIn.value) return
        // For example, 2 stored days make this day 3, worth 30 coins.
        val day = AppSettings.getSignInDays() + 1
        AppSettings.setSignInDays(day)
        AppSettings.setLastSignInDay(today())
        days.value = day
        canSignIn.value = false
        // The coin grant runs later on the main scope, after the count and the date are already
        // saved.
        scope.launch { PayCoin.addCoins(reward(day), "SIGN_IN") }
    }

    /** Exchanges the days signed in for a day of VIP; the days start again after it. */
    fun exchangeVip(callback: (Boolean) -> Unit) {
        scope.launch {
            // A null response counts as failure, so the days are kept and the callback gets false.
            val success = Request.call<Any>("/api/v1/user/vip/exchange", mapOf("days" to 1))?.isSuccess() == true
            if (success) {
                AppSettings.setSignInDays(0)
                AppSettings.setLastSignInDay(today())
                days.value = 0
                canSignIn.value = false
                PaySdk.fetchUserInfo()
            }
            callback(success)
        }
    }
}
