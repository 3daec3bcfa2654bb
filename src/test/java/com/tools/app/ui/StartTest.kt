/*
 * Starts the app from MainActivity and follows the launcher flow. The paywall comes first; on
 * return come the privacy dialog, the gift coins and home. The file also covers tab switching,
 * opening a drama from an id extra, SMS login with daily sign-in, the settings pages and exiting
 * with two back presses. Started activities are read from the shadow activity as a queue that is
 * consumed, so started() also clears earlier entries before the step being checked. Dialogs are
 * found through ShadowDialog and toasts through ShadowToast.
 */
package com.tools.app.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tao.zi.mtxjc.R
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import com.tao.zi.mtxjc.newInstall
import com.tao.zi.mtxjc.tab
import com.tao.zi.mtxjc.all
import com.tools.app.WebViewActivity
import com.tools.app.base.AppSettings
import com.tools.app.ui.vip.VipActivity
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import com.tools.pay.ui.SubInfoActivity
import core.AgreementChecker
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import token.TokenUtils

/** The app from its launcher, MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Started once for the class, before any test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }

    /**
     * The application context used for strings, agreement checks and new intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = newInstall()

    @After
    fun tearDown() {
        // The simulated SIM number is shared across tests, so it is restored after each one.
        // meLogsInBySmsCodeAndSignsInForTheDay sets it to null.
        PhoneNumberAuthHelper.simPhoneNumber = "13800138000"
    }

    /**
     * With a null intent, Robolectric builds the activity from a default launch intent.
     */
    private fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * The root view of the fragment tagged "ME".
     */
    private fun MainActivity.me() = supportFragmentManager.findFragmentByTag("ME")!!.requireView()

    /**
     * Drains every queued started intent into class names; an empty list means nothing was
     * started.
     */
    private fun MainActivity.started(): List<String> =
        generateSequence { shadowOf(this).nextStartedActivity }.map { it.component!!.className }.toList()

    /** Agrees in the privacy dialog the launcher shows. */
    private fun agreePrivacy() {
        // The privacy dialog appears asynchronously, so the test waits until its agree button can
        // be found.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.agree) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
    }

    @Test
    fun launchShowsThePaywallThenOnReturnPrivacyThenTheGiftCoinsThenHome() {
        val controller = launch()
        val main = controller.get()
        // On a fresh install the first launch starts only VipActivity and shows no dialog.
        assertEquals(listOf(VipActivity::class.java.name), main.started())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        // Pausing and resuming stands for coming back from the paywall. It brings up the privacy
        // dialog and then the gift dialog.
        controller.pause().resume()
        agreePrivacy()
        assertTrue(AgreementChecker.isAgreed(app))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.claim) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.claim).performClick()
        // Claiming sets the claimed flag, closes the dialog and leaves a balance of 100.
        waitUntil { AppSettings.isGiftCoinClaimed() && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(100L, PayCoin.balance())
        assertTrue(main.supportFragmentManager.findFragmentByTag("MAIN")!!.isVisible)
        waitUntil { main.window.decorView.all(com.tools.app.ui.view.SignInBar::class.java).isNotEmpty() }
    }

    @Test
    fun eachTabOpensAndTheCoinCounterOpensRecharge() {
        val main = launch().get()
        for (tag in listOf("DRAW", "CATEGORY", "ME", "MAIN")) {
            main.tab(tag)
            assertTrue(tag, main.supportFragmentManager.findFragmentByTag(tag)!!.isVisible)
        }
        // Called only to empty the queue, so the next check sees just the click's activity.
        main.started()
        main.findViewById<View>(R.id.coin_text).performClick()
        assertEquals(listOf(RechargeActivity::class.java.name), main.started())
    }

    @Test
    fun aDramaIdExtraOpensThatDrama() {
        val controller = launch()
        val main = controller.get()
        // The SDK start must have succeeded before the id extra can be turned into a drama.
        waitUntil { com.bytedance.sdk.djx.DJXSdk.isStartSuccess() }
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("dramaId", 2003L))
        var opened: Intent? = null
        waitUntil {
            // Intents are drained until one for DramaDetailActivity appears; its "data" extra must
            // carry drama 2003.
            opened = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component!!.className == DramaDetailActivity::class.java.name }
            opened != null
        }
        assertEquals(2003L, opened!!.getParcelableExtra<com.tools.app.db.Drama>("data")!!.id)
    }

    @Test
    fun meLogsInBySmsCodeAndSignsInForTheDay() {
        // With no SIM number, tapping the avatar starts PlNoteLoginActivity, the SMS login page.
        PhoneNumberAuthHelper.simPhoneNumber = null
        val main = launch().get()
        main.tab("ME")
        main.started()
        main.me().findViewById<View>(R.id.avatar).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val sms = Robolectric.buildActivity(PlNoteLoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun page() = (sms.supportFragmentManager.findFragmentById(com.callaren.phonelogin.R.id.pl_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        (page() as PlPhoneInputFrag).binding!!.apply {
            multipleIvAgree.performClick()
            etInputPhone.setText("13700000009")
            btnGetPhone.performClick()
        }
        waitUntil { page() is PlVerifyInputFrag }
        // The code is read from the server's sms endpoint, in the "result" field of its JSON
        // reply.
        val code = JSONObject(OkHttpClient().newCall(Request.Builder().url("${TestServer.BASE}/api/v1/provider/sms?phone=13700000009").build())
            .execute().body!!.string()).getString("result")
        page().requireView().findViewById<TextView>(com.callaren.phonelogin.R.id.etInputVerify).text = code
        page().requireView().findViewById<View>(com.callaren.phonelogin.R.id.btnGetSubmit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.login_success) }
        waitUntil { PaySdk.userStateFlow.value?.phoneNum == "13700000009" }

        // After login, signing in records one day, adds 10 coins and disables the button.
        main.me().findViewById<View>(R.id.sign_in_button).performClick()
        waitUntil { AppSettings.getSignInDays() == 1 }
        waitUntil { PayCoin.balance() == 10L }
        assertFalse(main.me().findViewById<View>(R.id.sign_in_button).isEnabled)
    }

    @Test
    fun settingsOpenAboutAWebPageAndTheSubscriptionPage() {
        val main = launch().get()
        main.tab("ME")
        main.started()
        main.me().findViewById<View>(R.id.setting).performClick()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // nextStartedActivity yields the most recent intent first, so the three intents come back
        // in reverse click order.
        for (id in listOf(R.id.about, R.id.agreement, R.id.subscription)) setting.findViewById<View>(id).performClick()
        val opened = generateSequence { shadowOf(setting).nextStartedActivity }.toList()
        assertEquals(listOf(SubInfoActivity::class.java.name, WebViewActivity::class.java.name, AboutActivity::class.java.name), opened.map { it.component!!.className })
        assertEquals(app.getString(R.string.user_agreement_url), opened[1].getStringExtra("url"))
        val status = Robolectric.buildActivity(SubInfoActivity::class.java, opened[0]).setup().get().findViewById<TextView>(R.id.pay_sdk_sub_status)
        // A user without a subscription sees the pay_sdk_sub_none status.
        waitUntil { status.text == app.getString(R.string.pay_sdk_sub_none) }
        Robolectric.buildActivity(AboutActivity::class.java, opened[2]).setup()
        Robolectric.buildActivity(WebViewActivity::class.java, opened[1]).setup()
    }

    @Test
    fun backTwiceExitsForAVipUser() {
        val tk = TokenUtils.getTK(app)
        // Seven VIP days are exchanged on the server with the install's token, and user info is
        // fetched before launch.
        OkHttpClient().newCall(Request.Builder().url("${TestServer.BASE}/api/v1/user/vip/exchange?tk=$tk")
            .post("""{"days":7}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        runBlocking { PaySdk.fetchUserInfo() }
        val main = launch().get()
        // A VIP user launches without the paywall.
        assertTrue(main.started().isEmpty())
        agreePrivacy()
        // The first back press only shows the exit toast; the second finishes the activity.
        main.onBackPressed()
        assertEquals(app.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
