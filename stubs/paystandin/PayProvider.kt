/*
 * The outcome here comes from nextPayment, not from the user as with real providers, and reading
 * it resets it; PAID still becomes CANCELLED whenever posting the notice fails.
 */
package paystandin

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Stand-in for the third-party payment providers (Alipay, WeChat Pay) and for Alipay's sign-in.
 * No provider can be reached here: a payment answers CANCELLED (the user backed out) unless a
 * test has set the next answer to PAID. A PAID payment sends the provider's notice to the
 * merchant server, as the real provider would. Calls block: run them off the main thread.
 */
object PayProvider {
    enum class Answer { PAID, CANCELLED }

    /** The answer of the next payment only; then it falls back to CANCELLED. */
    @Volatile
    var nextPayment = Answer.CANCELLED

    fun pay(notifyUrl: String, orderId: String, amount: Long): Answer {
        val answer = nextPayment
        nextPayment = Answer.CANCELLED
        if (answer != Answer.PAID) return Answer.CANCELLED
        val notice = JSONObject().put("orderId", orderId).put("amount", amount).put("status", "TRADE_SUCCESS")
        return if (post(notifyUrl, notice) != null) Answer.PAID else Answer.CANCELLED
    }

    /** The user consents to sign in; returns the auth code the provider issued, null on failure. */
    fun authorize(authUrl: String): String? =
        post(authUrl, JSONObject())?.optJSONObject("result")?.optString("code")?.takeIf { it.isNotEmpty() }

    private fun post(url: String, body: JSONObject): JSONObject? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        if (connection.responseCode != 200) null
        else JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    } catch (e: Exception) {
        null
    }
}
