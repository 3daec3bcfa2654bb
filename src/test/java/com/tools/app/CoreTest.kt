/*
 * Drives the app's data layer directly, with no activity on screen, against the local TestServer.
 * It covers server config, home-feed paging, categories, search, paid episode unlocks, the Room
 * history, daily sign-in and the event bus. Every test starts with newInstall, then blocks until
 * Data.isVipMember() holds, so the start-up state is in place first. Suspending calls run through
 * await, and asynchronous state is polled with waitUntil. Delayed bus posts are moved forward by
 * idling the main looper by hand.
 */
package com.tools.app

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import com.tao.zi.mtxjc.newInstall
import com.tao.zi.mtxjc.await
import com.tools.app.base.AppSettings
import com.tools.app.db.AppDatabase
import com.tools.app.db.Drama
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Api
import com.tools.app.mvi.Data
import com.tools.app.mvi.MainViewModel
import com.tools.app.mvi.SignIn
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The data layer as the app starts it (App.onCreate): the stand-in server and the DJX stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoreTest {
    /**
     * The server starts once per class, before any setUp, so all tests in the class share it.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }

    @Before
    fun setUp() {
        newInstall()
        // setUp returns only after this becomes true, so no test races the app's own start-up
        // calls.
        waitUntil { Data.isVipMember() }
    }

    @Test
    fun configComesFromTheServerAndLoginHappensOnce() {
        // These three values are expected exactly as the server config gives them. Login finishes
        // asynchronously, so it is waited for rather than asserted.
        assertEquals(20L, Data.getCacheDuration())
        assertEquals(3, Data.getPrefetchCount())
        assertEquals("1,2,3", Data.getPageParam())
        waitUntil { AppSettings.isLogin }
    }

    @Test
    fun homeMixesApiAndCsjDramasPageByPageWithBannersAndRecommend() {
        val model = MainViewModel()
        // true asks for the first page.
        model.loadHomeData(true)
        // The banner size must exceed 1 because the first banner entry is the sign-in marker; only
        // later entries carry dramas.
        waitUntil { model.state.value.dramaData.isNotEmpty() && model.state.value.bannerData.size > 1 }
        val first = model.state.value.dramaData
        // Sources alternate, starting with api, and the first page holds 20 items in all.
        assertEquals(listOf("api", "csj", "api", "csj"), first.take(4).map { it.source })
        assertEquals(8 + 12, first.size)
        // DramaInfo banners are compared by id and anything else as it is, so the expected list
        // mixes the marker string with ids 1001 and 1007.
        assertEquals(listOf<Any>("sign_in_banner", 1001L, 1007L), model.state.value.bannerData.map { (it as? com.tools.app.mvi.DramaInfo)?.id ?: it })
        // false moves to page 2, whose dramaData is expected to be empty.
        model.loadHomeData(false)
        waitUntil { model.state.value.homePage == 2 }
        assertTrue(model.state.value.dramaData.isEmpty())

        model.changeRecommend()
        waitUntil { model.state.value.recommendData.size == 3 }
        assertEquals(listOf(1001L, 1003L, 1005L), model.state.value.recommendData.map { it.id })
        // Five more calls each return exactly three csj recommendations.
        repeat(5) { assertEquals(3, await { Data.getCsjRecommendList(3) }.size) }
    }

    @Test
    fun categoriesListTheirDramasAndLeaveOutMilitary() {
        // Eight categories are expected, each name appearing twice in two different orders.
        val categories = await { MainViewModel().loadCategories(MainScope()) }
        assertEquals(listOf("都市", "古装", "悬疑", "甜宠", "都市", "古装", "甜宠", "悬疑"), categories.map { it.name })
        val csj = categories.filter { it.source == "csj" }
        // Every csj category carries one to three dramas, each typed with that category's name.
        assertTrue(csj.all { it.data.size in 1..3 && it.data.all { d -> d.type == it.name } })
        // Lookup by category goes by name on the Data side and by id string, with page 1 and size
        // 10, on the Api side.
        assertEquals(listOf(2009L, 2010L, 2011L), await { Data.loadDramaByCategory("悬疑", 1) }.map { it.id })
        assertEquals(listOf(1005L, 1006L), await { Api.fetchListByCategory("3", 1, 10) }!!.map { it.id })
    }

    @Test
    fun searchFindsByWordAndNothingForAnUnknownOne() {
        assertEquals(listOf(2003L), await { Data.searchDrama("外卖", 1) }.map { it.id })
        // An unknown word gives an empty list rather than null or an error.
        assertTrue(await { Data.searchDrama("没有这部剧", 1) }.isEmpty())
        assertEquals(listOf(1005L), await { Api.search("迷雾") }!!.map { it.id })
    }

    @Test
    fun apiEpisodesUnlockOnTheServerForThePriceOnceAndShortOrUnknownOnesAreRefused() {
        // Episode 5 of drama 1002 starts out locked (locked == 1).
        val before = await { Api.fetchDetail(1002) }!!.shortPlayEpisodeList!!
        assertEquals(1, before.first { it.episode == 5 }.locked)
        // With no coins the unlock is refused.
        assertFalse(await { Api.unlockEpisodes(listOf("1002-5")) })
        // Worked case: 20 coins are added, and the first unlock takes the balance to 0. The
        // repeated unlock still returns true, but the refreshed balance stays 0, so the price is
        // charged once. An id for an unknown drama is refused.
        assertTrue(await { PayCoin.addCoins(20, "TEST") })
        assertTrue(await { Api.unlockEpisodes(listOf("1002-5")) })
        assertEquals(0, await { Api.fetchDetail(1002) }!!.shortPlayEpisodeList!!.first { it.episode == 5 }.locked)
        assertTrue(await { Api.unlockEpisodes(listOf("1002-5")) })
        assertEquals(0L, await { PayCoin.refreshCoins() })
        assertFalse(await { Api.unlockEpisodes(listOf("9999-1")) })
    }

    @Test
    fun historyAndFollowsOutliveARestart() {
        // Three rows are saved and the database is closed. A fresh Room instance is then built on
        // the same "app.db" file, so the asserts read what was persisted.
        val dao = AppDatabase.getInstance().dramaDao()
        dao.save(Drama().apply { id = 1; name = "a"; playTime = 100 })
        dao.save(Drama().apply { id = 2; name = "b"; playTime = 200; isFollow = true; addUnlockedEpisodes(listOf(5, 4)) })
        dao.save(Drama().apply { id = 3; name = "c" })
        AppDatabase.getInstance().close()
        val reopened = Room.databaseBuilder(App.instance, AppDatabase::class.java, "app.db").allowMainThreadQueries().build().dramaDao()
        // History holds only rows with a playTime, newest play first. Drama 2 (200) comes before
        // drama 1 (100), and drama 3 (no playTime) is left out.
        assertEquals(listOf(2L, 1L), runBlocking { reopened.history().first() }.map { it.id })
        val followed = runBlocking { reopened.favorites().first() }.single()
        assertEquals(2L, followed.id)
        // Episodes 4 and 5 were unlocked, so 6 still counts as locked while 5 and 3 do not.
        assertTrue(followed.isLocked(6))
        assertFalse(followed.isLocked(5) || followed.isLocked(3))
        // Id 4 was never saved, so select gives null.
        assertNull(reopened.select(4))
    }

    @Test
    fun signInOncePerDayThenExchangeDaysForVip() {
        // User info is fetched first so the coin balance read next belongs to the current user.
        await { PaySdk.fetchUserInfo() }
        val coins = await { PayCoin.refreshCoins() }!!
        // Signing in twice adds 10 coins only once, and the day count goes to 1 with further
        // sign-in blocked.
        SignIn.signIn()
        SignIn.signIn()
        waitUntil { PayCoin.balance() == coins + 10 }
        assertEquals(1, SignIn.signInDaysFlow().value)
        assertFalse(SignIn.canSignInFlow().value)

        // Six stored sign-in days are enough for exchangeVip to succeed. The callback reports
        // true, the user becomes VIP and the day count resets to 0.
        AppSettings.setSignInDays(6)
        var exchanged: Boolean? = null
        SignIn.exchangeVip { exchanged = it }
        waitUntil { exchanged != null }
        assertTrue(exchanged!!)
        assertTrue(PaySdk.isVip())
        assertEquals(0, SignIn.signInDaysFlow().value)
    }

    @Test
    fun busDeliversStickyToLateObserversAndDelayedLater() {
        // The owner is resumed at once, so observers registered on it are active immediately.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        // "42" is posted before anyone observes. Only the sticky observer receives it on
        // registering.
        FlowBus.post(PromotionEvents, "42")
        val sticky = mutableListOf<Any?>()
        val plain = mutableListOf<Any?>()
        FlowBus.observe(owner, PromotionEvents, isSticky = true) { sticky += it }
        FlowBus.observe(owner, PromotionEvents) { plain += it }
        // "43" is delayed 300 ms. After 299 ms of looper time nothing has arrived; one more
        // millisecond delivers it to both observers.
        FlowBus.post(PromotionEvents, "43", delay = 300)
        assertEquals(listOf<Any?>("42"), sticky)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299))
        assertTrue(plain.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf<Any?>("42", "43"), sticky)
        assertEquals(listOf<Any?>("43"), plain)
        // the short-drama SDK's start was posted sticky by App
        var ready = false
        // A sticky observer registered this late still fires at once, which shows READY was posted
        // sticky.
        FlowBus.observe(owner, AppEvents.READY, isSticky = true) { ready = true }
        assertTrue(ready)
    }
}
