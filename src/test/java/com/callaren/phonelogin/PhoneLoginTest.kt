/*
 * Drives the phone login module end to end under Robolectric against the local backend. It covers
 * the one-key page with its carrier number, and the SMS pages from consent through code request,
 * countdown and verification. setUp starts the server and turns every module callback into a short
 * string in events, which each test compares. phoneOnServer and smsSentTo read the backend's
 * record for the same install. waitUntil pumps the main looper while network calls finish, and
 * helpers find views, the page currently shown and the links in agreement texts.
 */
package com.callaren.phonelogin

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.lifecycleScope
import app.api2.PhoneLoginCallbackAdapter
import app.api2.ProtocolParams
import app.login.ui.AuthClickHandler
import app.login.ui.OneKeyAuthUi
import app.login.ui.PrivacyDialog
import com.callaren.phonelogin.login.HwLoginFrag
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import java.time.Duration
import jy.login.sendVerifyCode
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import onekey.ui.OneKeyThemeLoader
import token.TokenUtils
import com.tools.app.common.UIHelper
import com.tao.zi.mtxjc.R as AppR

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the recorded module callbacks; JUnit creates a new instance for each test, so every
     * test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    /**
     * This is a getter, so each use reads the install's current token from preferences.
     */
    private val tk get() = TokenUtils.getTK(app)

    @Before
    fun setUp() {
        // start returns at once when the server is already listening, so one process serves every
        // test.
        TestServer.start()
        // App.onCreate has set the module up through UIHelper.initPhoneLogin; the pages' styles
        // name their own agreement pages, which go before the module's own
        PhoneLoginHelper.setProtocolParams(ProtocolParams("${TestServer.BASE}/pages/module_terms.html", "${TestServer.BASE}/pages/module_privacy.html"))
        // Each event keeps only the kind and the codes; for example, a refused resend becomes
        // smsFail:401:H4002, and the message text is dropped.
        PhoneLoginHelper.setLoginCallBack(object : PhoneLoginCallbackAdapter() {
            override fun onLoginFail(type: String, code: String, reason: String, msg: String) {
                events += "fail:$type:$code:$reason"
            }
            override fun onGetMsgAuthCodeFail(code: String, reason: String, msg: String) {
                events += "smsFail:$code:$reason"
            }
            override fun onOneKeyLoginPageFail(aliCode: String, aliMsg: String) {
                events += "pageFail:$aliCode"
            }
            override fun onUserClose(type: String) {
                events += "close:$type"
            }
            override fun onLoginSuccess(type: String) {
                events += "success:$type"
            }
        })
    }

    @After
    fun tearDown() {
        // The SIM number is static state shared across tests; restoring it after the no-SIM test
        // lets the one-key tests see 13800138000 again.
        PhoneNumberAuthHelper.simPhoneNumber = "13800138000"
    }

    private fun phoneOnServer(): String? {
        val body = OkHttpClient().newCall(
            Request.Builder().url("${TestServer.BASE}/api/v1/user/info?tk=$tk").build()
        ).execute().body!!.string()
        // optString turns a JSON null into the string null, so both that string and an empty value
        // mean no phone is bound.
        return JSONObject(body).getJSONObject("result").optString("phoneNum").takeIf { it != "null" && it.isNotEmpty() }
    }

    /**
     * Returns the code the backend recorded for the phone, so a test can type either the right
     * code or a wrong one.
     */
    private fun smsSentTo(phone: String): String = JSONObject(
        OkHttpClient().newCall(Request.Builder().url("${TestServer.BASE}/api/v1/provider/sms?phone=$phone").build())
            .execute().body!!.string()
    ).getString("result")

    private fun <T : View> View.find(type: Class<T>, match: (T) -> Boolean = { true }): T? {
        // The search is depth-first, checking a view before its children, and returns the first
        // match.
        if (type.isInstance(this) && match(type.cast(this)!!)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type, match)?.let { return it }
        return null
    }

    private fun startOneKey(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PhoneLoginHelper.startOneKeyLogin(host)
        return host
    }

    @Test
    fun oneKeyLoginSendsTheCarrierTokenToTheServerAndSucceeds() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var done = false
        UIHelper.showLogin(host) { done = true }
        // peek leaves the intent in the queue so the next line can take it.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        // Builds the one-key page from the intent the host recorded, because Robolectric only
        // records started activities and does not launch them.
        val page = Robolectric.buildActivity(LoginAuthActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = page.window.decorView
        // The page shows the SIM number masked, so 13800138000 appears as 138****8000.
        assertNotNull(root.find(TextView::class.java) { it.text.toString() == "138****8000" })
        val loginText = app.getString(R.string.str_pl_phone_one_key_login)
        val login = root.find(TextView::class.java) { it.text.toString() == loginText }!!
        login.performClick()
        // Clicking login before ticking the box opens an alert instead of logging in.
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        val cancelText = app.getString(R.string.str_pl_one_key_login_cancel)
        alert.window!!.decorView.find(TextView::class.java) { it.text.toString() == cancelText }!!.performClick()
        waitUntil { !alert.isShowing }
        // Cancelling the alert must not complete the login.
        assertFalse(done)
        // Ticks the agreement so the second click goes on to log in.
        root.find(CheckBox::class.java)!!.performClick()
        login.performClick()
        waitUntil { done }
        assertEquals(app.getString(AppR.string.login_success), ShadowToast.getTextOfLatestToast())
        // The server now has the carrier's number bound to this install's token.
        assertEquals("13800138000", phoneOnServer())
    }

    @Test
    fun oneKeyLoginWithoutSimFallsBackToTheSmsPage() {
        PhoneNumberAuthHelper.simPhoneNumber = null
        val host = startOneKey()
        waitUntil { events.isNotEmpty() }
        // single also checks that exactly one callback arrived.
        assertEquals("pageFail:600008", events.single())
        // Without a SIM, the host is sent on to the SMS login activity.
        assertEquals(PlNoteLoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun oneKeyPageClicksWithoutAPayloadTakeTheDefaults() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val handler = AuthClickHandler(OneKeyAuthUi(host, OneKeyThemeLoader.authHelper!!))
        PhoneLoginHelper.oneKeyPrivacyState = true
        // Each code is clicked with an empty payload; afterwards the privacy state must read
        // false.
        listOf("700002", "700004", "700009", "799999", "700003").forEach { handler.onClick(it, host, "") }
        assertFalse(PhoneLoginHelper.oneKeyPrivacyState)
    }

    @Test
    fun cancellingTheOneKeyPageClosesTheLogin() {
        val host = startOneKey()
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(LoginAuthActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Pressing back on the one-key page counts as the user closing it.
        page.get().onBackPressed()
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("close:one_key_login"), events)
        // The page's own intent was already taken above, so null here means nothing else, such as
        // the SMS page, was started.
        assertTrue(shadowOf(host).nextStartedActivity == null)
    }

    // ---- the SMS login pages ----

    private lateinit var smsPage: PlNoteLoginActivity

    private fun openSmsPage(): PlPhoneInputFrag {
        // When opened with this open_type, the page starts on the phone input.
        val intent = Intent(app, PlNoteLoginActivity::class.java).putExtra("open_type", "dire_open")
        smsPage = Robolectric.buildActivity(PlNoteLoginActivity::class.java, intent).setup().get()
        return currentPage() as PlPhoneInputFrag
    }

    /**
     * The navigation host's primary fragment is the page on screen; the !! fails when none is set.
     */
    private fun currentPage() = (smsPage.supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

    private fun requestCode(phone: String, tick: Boolean = true): PlPhoneInputFrag {
        val page = openSmsPage()
        val binding = page.binding!!
        // Passing tick as false leaves the agreement unticked, which brings up the consent dialog
        // instead of sending a request.
        if (tick) binding.multipleIvAgree.performClick()
        binding.etInputPhone.setText(phone)
        binding.btnGetPhone.performClick()
        return page
    }

    private fun verifyPage(phone: String): PlVerifyInputFrag {
        requestCode(phone)
        // The request runs in the background, so the verify page appears only after it returns.
        waitUntil { currentPage() is PlVerifyInputFrag }
        return currentPage() as PlVerifyInputFrag
    }

    private fun PlVerifyInputFrag.view(id: Int): TextView = requireView().findViewById(id)

    /** Taps each link of the text, first to last; the protocol pages they open. */
    private fun openLinks(view: TextView): List<Intent> {
        val text = view.text as Spanned
        // The spans are sorted by start position so the list follows the order of the text,
        // whatever order getSpans returns them in.
        return text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.map {
            it.onClick(view)
            // Each tap starts one activity, and nextStartedActivity removes it from the queue, so
            // the next tap's intent comes next.
            shadowOf(app).nextStartedActivity
        }
    }

    /**
     * The expected URLs come from the app's strings, not from the module_terms and module_privacy
     * pages set in setUp.
     */
    private val privacyThenAgreement
        get() = listOf(app.getString(AppR.string.privacy_policy_url), app.getString(AppR.string.vip_terms_url))

    @Test
    fun anUntickedAgreementAsksForConsentThenSendsTheCode() {
        // Each test uses its own number, so sends from one test do not fall inside another test's
        // per-number interval on the shared server.
        requestCode("13700000001", tick = false)
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        // While the dialog is open, the page does not navigate; nothing moves on until consent is
        // given.
        assertTrue(currentPage() is PlPhoneInputFrag)
        assertEquals(privacyThenAgreement, openLinks(dialog.binding.dealText).map { it.getStringExtra("url") })
        // Confirming alone, with no second tap on the button, leads on to the verify page.
        dialog.binding.confirmButton.performClick()
        waitUntil { currentPage() is PlVerifyInputFrag }
        // The verify page receives the number under EXTRA_PHONE, exactly as typed here without
        // spaces.
        assertEquals("13700000001", currentPage().arguments!!.getString(PlVerifyInputFrag.EXTRA_PHONE))
    }

    @Test
    fun aMalformedNumberIsRefused() {
        // Seven digits fail the phone check: a toast appears and the page stays where it is.
        requestCode("1230000")
        assertEquals(app.getString(R.string.str_pl_phone_invalid), ShadowToast.getTextOfLatestToast())
        assertTrue(currentPage() is PlPhoneInputFrag)
    }

    @Test
    fun theCodeIsCountedDownAndCanBeSentAgainOnlyAfterTheWait() {
        val page = verifyPage("13700000002")
        val retry = page.view(R.id.tvResetGetVerify)
        // The retry link stays disabled while the countdown runs.
        assertFalse(retry.isEnabled)
        val first = retry.text.toString()
        // idleFor advances the looper's virtual clock, so a two-minute wait takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second later, the countdown text has changed.
        assertNotEquals(first, retry.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        // After 121 virtual seconds in total, the countdown is over and the link is enabled.
        assertTrue(retry.isEnabled)

        Thread.sleep(1100) // the stand-in gateway's interval between codes for one number
        // The backend counts real time while the looper counts virtual time, so only the real
        // sleep above satisfies it; counting toasts before the tap checks that exactly one toast
        // follows.
        val toasts = ShadowToast.shownToastCount()
        retry.performClick()
        // A successful resend disables the link again.
        waitUntil { !retry.isEnabled }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.str_pl_verify_suc), ShadowToast.getTextOfLatestToast())

        page.startVerifyCountDown() // too soon for another code
        // Only virtual time passes here, so the tap below lands inside the backend's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        retry.performClick()
        waitUntil { events.isNotEmpty() }
        // The refused resend reaches the module callback as code 401 with H4002.
        assertEquals("smsFail:401:H4002", events.single())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneLogsIn() {
        val page = verifyPage("13700000003")
        val code = smsSentTo("13700000003")
        val input = page.view(R.id.etInputVerify)
        // Types whichever of 000000 and 111111 differs from the sent code; for example, 111111
        // when 000000 was sent.
        input.text = if (code == "000000") "111111" else "000000"
        page.view(R.id.btnGetSubmit).performClick()
        waitUntil { events.isNotEmpty() }
        // removeAt both checks the failure and clears it, so single below sees only the success.
        assertEquals("fail:sms_login:402:wrong code", events.removeAt(0))
        // A wrong code leaves the page open for another try.
        assertFalse(smsPage.isFinishing)

        input.text = code
        page.view(R.id.btnGetSubmit).performClick()
        waitUntil { events.isNotEmpty() }
        assertEquals("success:sms_login", events.single())
        assertEquals("13700000003", phoneOnServer())
        // The page closes only after some main-looper time has passed; 300 virtual milliseconds
        // are enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(smsPage.isFinishing)
    }

    @Test
    fun leavingTheVerifyPageDuringACodeRequestReportsNoFailure() {
        val page = verifyPage("13700000004")
        val toasts = ShadowToast.shownToastCount()
        // The job is cancelled right after launch, as happens when the user leaves the page
        // mid-request.
        page.lifecycleScope.launch { sendVerifyCode(page, "13700000004") }.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Cancellation must produce neither a callback nor a toast.
        assertEquals(emptyList<String>(), events)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun closingThePhonePageEndsTheLogin() {
        openSmsPage().binding!!.close.performClick()
        // Finishing waits on the main looper, just as it does after a login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf("close:sms_login"), events)
        assertTrue(smsPage.isFinishing)
    }

    @Test
    fun theAgreementLinksOpenTheirProtocolPages() {
        val opened = openLinks(openSmsPage().binding!!.agreeInfo)
        // Both links open the module's web activity, in the order they appear in the text.
        assertEquals(List(2) { PhoneLoginWebClientActivity::class.java.name }, opened.map { it.component!!.className })
        assertEquals(privacyThenAgreement, opened.map { it.getStringExtra("url") })
        val web = Robolectric.buildActivity(PhoneLoginWebClientActivity::class.java, opened[0]).setup().get()
        // The web page stays open when started with the first link's intent.
        assertFalse(web.isFinishing)
    }

    @Test
    fun theHwLoginPageLinksOpenTheirProtocolPages() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = HwLoginFrag.newInstance()
        // commitNow creates the fragment's view at once, so requireView below can find it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val opened = openLinks(page.requireView().findViewById(R.id.tvLoginBottomInfo))
        // The HW page's bottom text carries the same two links, in the same order, as the SMS
        // page.
        assertEquals(privacyThenAgreement, opened.map { it.getStringExtra("url") })
    }
}
