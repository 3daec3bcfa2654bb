/*
 * Robolectric tests that call PaySdk and PayCoin directly against TestServer; the only UI shown is
 * the account dialog and the subscription page. Before each test, setUp starts the server and
 * accepts the agreement. It then initialises PaySdk with callbacks that record initDone and the
 * ready user, and builds a bare Activity for pay, login and openSubscriptionPage. The pay helper
 * turns the callback-based PaySdk.pay into a blocking call that returns the failure, or null on
 * success. PayProvider decides every payment: CANCELLED unless a test sets PAID, and tearDown puts
 * it back.
 */
package com.tools.pay

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.billing.Sku
import app.billing.User
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.VipAccountDialog
import core.AgreementChecker
import core.ChannelRegistry
import core.InitListener
import core.PayConfig
import kotlinx.coroutines.runBlocking
import login.LoginCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import paystandin.PayProvider

@RunWith(RobolectricTestRunner::class)
class PaySdkTest {
    private lateinit var app: Application
    private lateinit var activity: Activity
    /**
     * Set by the init callbacks; the first test waits on readyUser and then reads initDone.
     */
    private var readyUser: User? = null
    private var initDone = false

    @Before
    fun setUp() {
        TestServer.start()
        app = RuntimeEnvironment.getApplication()
        // Accepted before init, since the first test expects init to fetch the user once the
        // agreement is accepted.
        AgreementChecker.agree(app)
        PaySdk.init(app, PayConfig(onInitDone = { initDone = true }), object : InitListener {
            override fun onUserReady(user: User?) {
                readyUser = user
            }
        })
        // A plain activity is enough: the tests only hand it to PaySdk and read the intents it
        // starts.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        PayProvider.nextPayment = PayProvider.Answer.CANCELLED
    }

    private fun skus(page: String) = runBlocking { PaySdk.fetchSkuList(page) }

    /** Pays for the first sku of [page] that [pick] selects; returns the failure, or null on success. */
    private fun pay(page: String, pick: (Sku) -> Boolean): Pair<Int, String>? {
        // first throws NoSuchElementException when no sku of the page matches pick.
        val sku = skus(page).first(pick)
        var result: Pair<Int, String>? = null
        var done = false
        // Either callback sets done, so waitUntil ends on success or failure. Only the failure
        // callback fills result, which stays null for a paid sku.
        PaySdk.pay(activity, sku, null, { done = true }, { _, code, message -> result = code to message; done = true })
        waitUntil { done }
        return result
    }

    @Test
    fun initRegistersThePlatformsAndFetchesTheUserOnceAgreed() {
        waitUntil { readyUser != null }
        assertTrue(initDone)
        // Two payment platforms are registered, keyed by the payChannel values 0 and 1 that skus
        // carry.
        assertEquals(setOf(0, 1), ChannelRegistry.channels.keys)
        assertEquals(readyUser, PaySdk.userStateFlow.value)
    }

    @Test
    fun aNewUserIsNeitherVipNorLoggedIn() {
        // A fresh user gets a non-empty id from the server but is neither VIP nor logged in.
        val user = runBlocking { PaySdk.fetchUserInfo() }!!
        assertTrue(user.id.isNotEmpty())
        assertFalse(user.isVip)
        assertFalse(PaySdk.isVip())
        assertFalse(PaySdk.isLoggedIn())
    }

    @Test
    fun skuListsFillCoinAmountsAndConfigNamesTheAccount() {
        val coins = skus("page2").filter { it.goodsType == 3 }
        assertTrue(coins.isNotEmpty())
        assertEquals(1200L to 100L, coins.first { it.skuId == "coin_1200" }.let { it.coin to it.bonusCoin })
        assertTrue(skus("page1").all { it.goodsType != 3 && it.payChannel in setOf(0, 1) })
        val config = runBlocking { PaySdk.fetchSkuConfig() }
        assertEquals(runBlocking { PaySdk.fetchUserInfo() }!!.id, config.userId)
        assertTrue(JSONObject(config.pkgJson!!).getJSONObject("login").getBoolean("month"))
    }

    @Test
    fun coinsAreCreditedDebitedWithinTheBalanceAndRefunded() = runBlocking {
        // Trace: the balance starts at 0 and +50 makes 50. Spending 80 is refused and leaves 50,
        // −30 makes 20, and the refund of 30 makes 50 again. refreshCoins reading 50 shows the
        // server's count matches the local flow.
        assertEquals(0L, PayCoin.refreshCoins())
        assertTrue(PayCoin.addCoins(50, "AD_BUBBLE"))
        assertFalse(PayCoin.spend(80, "UNLOCK_AUTO"))
        assertEquals(50L, PayCoin.balance())
        assertTrue(PayCoin.spend(30, "UNLOCK_AUTO"))
        assertTrue(PayCoin.refund(30, "UNLOCK_CANCEL"))
        assertEquals(50L, PayCoin.coinFlow.value)
        assertEquals(50L, PayCoin.refreshCoins())
    }

    @Test
    fun anUnlockPayloadIsGranted() = runBlocking {
        val client = OkHttpClient()
        val tk = PaySdk.getToken()
        // Raw calls to TestServer that carry the SDK's own token in tk, so they act for the same
        // user.
        fun post(path: String, body: String) = client.newCall(
            okhttp3.Request.Builder().url("${TestServer.BASE}/api/v1/$path?tk=$tk")
                .header("Register", "true").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().body!!.string()
        post("user/login", "{}")
        assertTrue(PayCoin.addCoins(20, "TEST"))
        // With 20 coins, unlocking episode 1001-4 returns a payload, and granting it takes the
        // balance from 20 to 0.
        val payload = JSONObject(post("user/episode/unlock", """{"episodeId":"1001-4"}"""))
            .getJSONObject("result").getString("payload")
        assertTrue(PayCoin.grant(payload))
        assertEquals(0L, PayCoin.balance())
        // Text that is not a payload makes grant return false instead of throwing.
        assertFalse(PayCoin.grant("not a payload"))
    }

    @Test
    fun anUnpaidPaymentFailsAsCancelled() {
        // With PayProvider left at CANCELLED, the payment fails with code -2 and the user-cancel
        // text, and nothing is bought.
        val failure = pay("page1") { it.payChannel == 1 }
        assertEquals(-2 to app.getString(R.string.pay_sdk_failed_to_pay_user_cancel), failure)
        assertFalse(runBlocking { PaySdk.fetchUserInfo() }!!.isVip)
        assertFalse(runBlocking { PaySdk.isPaid() })
    }

    @Test
    fun aPaidVipSkuMakesTheUserVip() {
        PayProvider.nextPayment = PayProvider.Answer.PAID
        assertNull(pay("page1") { it.payChannel == 0 && it.skuId == "vip_week" })
        // VIP is polled rather than asserted as soon as the success callback has run.
        waitUntil { runBlocking { PaySdk.fetchUserInfo() }!!.isVip }
        assertTrue(PaySdk.isVip())
        assertTrue(runBlocking { PaySdk.isPaid() })
    }

    @Test
    fun aPaidCoinSkuCreditsItsCoins() {
        PayProvider.nextPayment = PayProvider.Answer.PAID
        assertNull(pay("page2") { it.skuId == "coin_600" })
        assertEquals(600L, runBlocking { PayCoin.refreshCoins() })
        assertFalse(runBlocking { PaySdk.fetchUserInfo() }!!.isVip)
    }

    @Test
    fun aChannelWithoutPlatformIsRefused() {
        val sku = skus("page1").first()
        // Removing the platform for this sku's channel makes pay refuse at once. failure is set
        // with code -1 and the not-support text before pay returns, so no wait is needed.
        ChannelRegistry.channels.remove(sku.payChannel)
        var failure: Pair<Int, String>? = null
        PaySdk.pay(activity, sku, null, null) { _, code, message -> failure = code to message }
        assertEquals(-1 to app.getString(R.string.pay_sdk_not_support), failure)
    }

    /**
     * Records what a login reports, so a test can wait until either a user or a failure arrives.
     */
    private class Recorder : LoginCallback {
        var started = false
        var user: User? = null
        var fail: Triple<Int, String, String>? = null
        override fun onStart() {
            started = true
        }
        override fun onLoginSuccess(user: User?) {
            this.user = user
        }
        override fun onLoginFail(code: Int, messageInfo: String, message: String) {
            fail = Triple(code, messageInfo, message)
        }
    }

    @Test
    fun alipayLoginLogsTheUserInAndRefusesTheSameAccountElsewhere() {
        val first = Recorder()
        PaySdk.loginWithAlipay(activity, first)
        waitUntil { first.user != null || first.fail != null }
        assertTrue(first.started)
        assertNotNull(first.user!!.paymentThirdPlatformUserId)
        assertTrue(PaySdk.isLoggedIn())

        // another install signing in with the same Alipay account
        app.getSharedPreferences("token", 0).edit().clear().commit()
        val second = Recorder()
        PaySdk.loginWithAlipay(activity, second)
        waitUntil { second.user != null || second.fail != null }
        assertEquals(Triple(300, "H3016", app.getString(R.string.pay_sdk_login_conflict)), second.fail)
    }

    @Test
    fun theSubscriptionPageListsAndStopsTheSubscription() {
        PayProvider.nextPayment = PayProvider.Answer.PAID
        // A paid month card on channel 1 creates the subscription that the page then shows.
        assertNull(pay("page1") { it.payChannel == 1 && it.skuId == "vip_month" })
        PaySdk.openSubscriptionPage(activity)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SubInfoActivity::class.java.name, intent.component!!.className)
        // The captured intent builds the real SubInfoActivity. Once loaded, it shows one record
        // and the active status, and unsubscribing turns the status to stopped.
        val page = Robolectric.buildActivity(SubInfoActivity::class.java, Intent(intent)).setup().get()
        val records = page.findViewById<LinearLayout>(R.id.pay_sdk_sub_records)
        val status = page.findViewById<TextView>(R.id.pay_sdk_sub_status)
        waitUntil { records.childCount == 1 && status.text.isNotEmpty() }
        assertEquals(app.getString(R.string.pay_sdk_sub_active), status.text)
        page.findViewById<Button>(R.id.pay_sdk_unsubscribe).performClick()
        waitUntil { status.text == app.getString(R.string.pay_sdk_sub_stopped) }
        assertTrue(runBlocking { PaySdk.isVipStopped() })
    }

    @Test
    fun theAccountDialogRestoresAVipAccountAndRefusesAWrongPassword() {
        fun restore(name: String, pwd: String): Boolean {
            var result: Boolean? = null
            // Each call shows a new dialog, which is the latest one found right after; the
            // dialog's callback sets result.
            VipAccountDialog(activity) { result = it }.show()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.pay_sdk_account_name).setText(name)
            dialog.findViewById<EditText>(R.id.pay_sdk_account_password).setText(pwd)
            dialog.findViewById<Button>(R.id.pay_sdk_account_confirm).performClick()
            waitUntil { result != null }
            return result!!
        }
        assertFalse(restore("vip888", "wrong"))
        assertTrue(restore("vip888", "888888"))
        assertTrue(PaySdk.isVip())
    }
}
