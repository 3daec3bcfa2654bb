/*
 * Keeps the coin balance in a StateFlow that only server answers update, and observers collect it
 * through coinFlow. Credit, debit and refund all go through change, which posts the amount and
 * reason to the matching endpoint and takes the balance the server returns as the new value. grant
 * reads a server payload that may set the balance directly and may also ask for a credit.
 */
package com.tools.pay

import com.tools.pay.net.Request
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * The user's coins. The ledger is the server's; every change goes through it and returns false
 * when refused (a debit larger than the balance) or when the server can't be reached.
 */
object PayCoin {
    private val coins = MutableStateFlow(0L)
    val coinFlow: StateFlow<Long> = coins.asStateFlow()

    /** The balance last seen from the server. */
    fun balance(): Long = coins.value

    /**
     * A null result, from a failed call or an empty envelope, leaves the held balance unchanged
     * and returns null.
     */
    suspend fun refreshCoins(): Long? =
        Request.call<Long>("/api/v1/coin/balance")?.result?.also { coins.value = it }

    suspend fun addCoins(amount: Long, reason: String): Boolean = change("credit", amount, reason)

    suspend fun spend(amount: Long, reason: String): Boolean = change("debit", amount, reason)

    suspend fun refund(amount: Long, reason: String): Boolean = change("refund", amount, reason)

    /**
     * Shows the balance a server payload carries ({"balance":n}) and credits the coins it grants
     * ({"coin":n}); false for a payload that isn't one.
     */
    suspend fun grant(payload: String?): Boolean {
        val json = try {
            JSONObject(payload ?: return false)
        } catch (e: Exception) {
            return false
        }
        // has() is checked first, so a payload without a balance key does not reset the shown
        // balance to 0.
        if (json.has("balance")) coins.value = json.optLong("balance")
        val coin = json.optLong("coin", 0)
        // A payload with no coin, or with coin 0 or less, counts as handled and returns true
        // without a server call; e.g. {"coin":5} posts a credit of 5.
        return coin <= 0 || addCoins(coin, "GRANT")
    }

    private suspend fun change(kind: String, amount: Long, reason: String): Boolean {
        val response = Request.call<Long>("/api/v1/coin/$kind", mapOf("amount" to amount, "reason" to reason))
        // A response that is not a success, or a success with no balance, returns false and leaves
        // the held balance as it was.
        val balance = response?.takeIf { it.isSuccess() }?.result ?: return false
        coins.value = balance
        return true
    }
}
