/*
 * Robolectric tests that open the paywall (VipActivity and its theme fragments) and the recharge
 * screen through the app's own launch calls, against a TestServer started once for the class. Each
 * test starts from newInstall(). tearDown resets PayProvider to CANCELLED, so a payment stays
 * unpaid unless a test sets PAID first. started() builds whichever activity was launched last, so
 * a launch call must come right before it. Dialogs, toasts, balances and finishing arrive
 * asynchronously and are all awaited with waitUntil.
 */
package com.tools.app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.tao.zi.mtxjc.R
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import com.tao.zi.mtxjc.newInstall
import com.tools.app.ui.vip.BannerVipFragment
import com.tools.app.ui.vip.BaseVipFragment
import com.tools.app.ui.vip.DarkVipFragment
import com.tools.app.ui.vip.VipActivity
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import paystandin.PayProvider

/** The paywall and the recharge screen, started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = newInstall()

    /**
     * Undoes any PAID answer a test set, so the next test gets the cancelled payment that the
     * unpaid flows rely on.
     */
    @After
    fun tearDown() {
        PayProvider.nextPayment = PayProvider.Answer.CANCELLED
    }

    /**
     * nextStartedActivity takes the pending intent off the application's queue, so each launch is
     * built once; setup() runs create, start and resume, so views and fragments exist on return.
     */
    private inline fun <reified T : Activity> started(): T =
        Robolectric.buildActivity(T::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /**
     * The selected sku stays null until the page has its sku list, so waiting on it means the rows
     * can be clicked.
     */
    private fun paywall(): VipActivity {
        VipActivity.launch(app, "me")
        return started<VipActivity>().also { vip -> waitUntil { vip.page.getSelectedSku() != null } }
    }

    private val VipActivity.page get() = supportFragmentManager.findFragmentById(R.id.fragment_container) as BaseVipFragment

    private fun RecyclerView.click(position: Int) {
        // A RecyclerView binds no view holders until it is laid out, so this measures with
        // unspecified specs and then lays it out in a 1080×1920 frame. Without that,
        // findViewHolderForAdapterPosition gives null and the !! throws; rows outside the frame
        // stay unbound.
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun alertMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }

    @Test
    fun paywallListsThePage1SkusAndAnUnpaidPaymentSaysSo() {
        val vip = paywall()
        val list = vip.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicking each row in turn and reading the selection proves that page1 has exactly these
        // three rows, in this order.
        assertEquals(listOf("vip_week", "vip_month", "vip_year"), (0 until list.adapter!!.itemCount).map { list.click(it); vip.page.getSelectedSku()!!.skuId })
        vip.findViewById<android.view.View>(R.id.wechat).performClick()
        list.click(2)
        assertEquals(0 to "vip_year", vip.page.getSelectedSku()!!.let { it.payChannel to it.skuId })
        assertEquals("168/年，可随时取消", vip.findViewById<Button>(R.id.pay_btn).text.toString())

        // The agreement box is still unticked, so pay first asks for confirmation. Confirming
        // ticks the box and pays, and the CANCELLED answer shows up as the user-cancel alert.
        vip.findViewById<android.view.View>(R.id.pay_btn).performClick()
        assertEquals(app.getString(R.string.confirm_vip_message), alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { vip.page.isAgreeChecked }
        waitUntil { alertMessage() == app.getString(R.string.pay_sdk_failed_to_pay_user_cancel) }
        assertFalse(PaySdk.isVip())
    }

    @Test
    fun aPaidSkuMakesTheUserVipAndAMonthCardAsksForLoginFirst() {
        val vip = paywall()
        val list = vip.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 is vip_month, and paying for it starts the login screen instead of a payment; peek
        // leaves that intent queued.
        list.click(1)
        vip.findViewById<android.view.View>(R.id.pay_btn).performClick()
        waitUntil { shadowOf(vip).peekNextStartedActivity()?.component?.className == LoginAuthActivity::class.java.name }

        PayProvider.nextPayment = PayProvider.Answer.PAID
        list.click(0)
        // Ticking the box directly means no confirmation has to be answered before the PAID
        // payment. Success finishes the activity and shows a toast.
        vip.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        vip.findViewById<android.view.View>(R.id.pay_btn).performClick()
        waitUntil { vip.isFinishing }
        assertTrue(PaySdk.isVip())
        assertEquals(app.getString(R.string.pay_sdk_pay_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDarkAndBannerThemesShowThePage1Skus() {
        val vip = paywall()
        val skus = runBlocking { PaySdk.fetchSkuList("page1") }
        for (page in listOf(DarkVipFragment(), BannerVipFragment())) {
            // commitNow creates the fragment's view synchronously, so onSkusLoaded can fill it at
            // once with the same list for each theme.
            vip.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commitNow()
            page.onSkusLoaded(skus)
            assertEquals("vip_week", page.getSelectedSku()!!.skuId)
            page.isAgreeChecked = true
            assertTrue(page.isAgreeChecked)
        }
        // A fresh dark page is laid out as click() does, to read row 2's label: the year sku at
        // 168, the price the default page also shows on its pay button.
        val darkRows = DarkVipFragment().also { vip.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commitNow() }
            .apply { onSkusLoaded(skus) }.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        assertEquals("年卡会员¥168", darkRows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.widget.TextView>(R.id.button).text.toString())
    }

    @Test
    fun accountDialogRestoresAKnownAccountAndRefusesAnUnknownOne() {
        val vip = paywall()
        fun restore(name: String, pwd: String) {
            vip.findViewById<android.view.View>(R.id.btn_account).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.pay_sdk_account_name).setText(name)
            dialog.findViewById<EditText>(R.id.pay_sdk_account_password).setText(pwd)
            dialog.findViewById<Button>(R.id.pay_sdk_account_confirm).performClick()
        }
        restore("nobody", "1")
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.pay_sdk_failed_to_find_account) }
        // An unknown account leaves the paywall open. vip888 with its password restores VIP and
        // closes it.
        assertFalse(vip.isFinishing)
        restore("vip888", "888888")
        waitUntil { vip.isFinishing }
        assertTrue(PaySdk.isVip())
    }

    @Test
    fun rechargeListsTheCoinSkusPaysThemAndTheAdCellCreditsCoins() {
        RechargeActivity.start(app, false)
        val recharge = started<RechargeActivity>()
        val coins = recharge.findViewById<RecyclerView>(R.id.coin_recycler)
        // The recharge screen has four rows, and row 3 is the ad cell: clicking it credits one
        // coin.
        waitUntil { coins.adapter!!.itemCount == 4 }
        val before = PayCoin.balance()
        coins.click(3)
        waitUntil { PayCoin.balance() == before + 1 }

        PayProvider.nextPayment = PayProvider.Answer.PAID
        coins.click(0)
        recharge.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        recharge.findViewById<android.view.View>(R.id.pay_button).performClick()
        // 601 is the 1 coin from the ad cell plus 600 from the paid row 0; unlike the paywall,
        // recharge stays open after a payment.
        waitUntil { PayCoin.balance() == before + 601 }
        assertFalse(recharge.isFinishing)
    }
}
