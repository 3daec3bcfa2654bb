/*
 * Fetches the user from the server and publishes it in userState, copying its login and VIP flags
 * into PrefsCache so they outlive the process. fetchSkuList loads a page's skus and hands each pay
 * channel's share to the platform registered for it in ChannelRegistry. initFlow runs one user
 * fetch and passes its result to an optional InitListener.
 */
package com.tools.pay

import app.billing.Sku
import app.billing.User
import com.tools.pay.net.Request
import core.ChannelRegistry
import core.InitListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import token.TokenUtils

/** Fetches the user and the pay pages' skus; the user lands in userState and PrefsCache. */
object UserInfoFetcher {
    val userState = MutableStateFlow<User?>(null)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    suspend fun initFlow(initListener: InitListener?) {
        initListener?.onUserReady(fetchUserInfo())
    }

    /** The user of this install; null, and the state left as it was, when the call fails. */
    suspend fun fetchUserInfo(): User? {
        val user = Request.call<User>("/api/v1/user/info")?.result ?: return null
        userState.value = user
        // Logged in means the user has a non-blank third-platform user id.
        PrefsCache.loggedIn = !user.paymentThirdPlatformUserId.isNullOrBlank()
        PrefsCache.vip = user.isVip
        return user
    }

    /** The skus of a pay page ("page1" VIP, "page2" coins), coin amounts filled in by their platforms. */
    suspend fun fetchSkuList(page: String?, autoQueryThirdSku: Boolean): List<Sku> {
        // A null page is sent as an empty page value, and a failed call gives an empty list.
        val skus = Request.call<List<Sku>>("/api/v1/sku/list?page=${page.orEmpty()}")?.result.orEmpty()
        // Skus are grouped by channel so each platform gets one call with all of its skus;
        // channels with no registered platform are skipped.
        skus.groupBy { it.payChannel }.forEach { (channel, list) ->
            ChannelRegistry.channels[channel]?.grantCoins(autoQueryThirdSku, list)
        }
        return skus
    }

    fun getToken(): String = TokenUtils.getTK(PaySdk.context)
}
