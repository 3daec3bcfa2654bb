/*
 * Opens DramaDetailActivity the way the app does, through openDramaDetail, building it from the
 * intent that call starts. It then drives episode choice, coin unlocks, ad unlocks and the follow,
 * like, share and bubble controls. csj dramas play in an IDJXWidget fragment whose
 * currentDramaIndex is 1-based, while api dramas play in PlayFragment. The coin balance is the
 * measure of every payment: coins are added, a locked episode is picked, and the balance left is
 * checked.
 */
package com.tools.app.ui

import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.IDJXWidget
import com.`fun`.report.sdk.FunReportSdk
import com.tao.zi.mtxjc.R
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import com.tao.zi.mtxjc.newInstall
import com.tao.zi.mtxjc.await
import com.tools.app.common.openDramaDetail
import com.tools.app.db.AppDatabase
import com.tools.app.db.Drama
import com.tools.app.db.DramaMapper
import com.tools.app.mvi.Api
import com.tools.app.mvi.Data
import com.tools.app.ui.dialog.AdUnlockDialog
import com.tools.app.ui.vip.VipActivity
import com.tools.pay.PayCoin
import com.tools.pay.PaySdk
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Watching a drama, opened as the app opens one (openDramaDetail). */
@RunWith(RobolectricTestRunner::class)
class DramaTest {
    /**
     * Started once for the class, before any test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = newInstall()

    /**
     * Picks a csj drama from the first 20 of loadAllDrama page 1; throws if the id is not among
     * them.
     */
    private fun csjDrama(id: Long) = await { Data.loadAllDrama(1, 20) }.first { it.id == id }

    /**
     * openDramaDetail starts the activity through the application, so the intent is taken from the
     * application's shadow.
     */
    private fun open(drama: Drama): ActivityController<DramaDetailActivity> {
        openDramaDetail(app, drama)
        return Robolectric.buildActivity(DramaDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /**
     * The csj player is the fragment in the container.
     */
    private val DramaDetailActivity.widget get() = supportFragmentManager.findFragmentById(R.id.container) as IDJXWidget

    /**
     * Opens the episode dialog and clicks item episode − 1, so choose(5) clicks item 4.
     */
    private fun DramaDetailActivity.choose(episode: Int) {
        findViewById<View>(R.id.choose).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(episode - 1)
    }

    @Test
    fun aCsjDramaPlaysItsEpisodesAndUnlocksALockedOneWithCoins() {
        // Worked case: 50 coins are added, episode 2 plays without payment, and episode 5 takes
        // the balance to 30. Episode 5 therefore costs 20.
        assertTrue(await { PayCoin.addCoins(50, "TEST") })
        val detail = open(csjDrama(2002)).get()
        waitUntil { detail.widget.currentDramaIndex == 1 }
        detail.choose(2)
        waitUntil { detail.widget.currentDramaIndex == 2 }
        detail.choose(5)
        waitUntil { PayCoin.balance() == 30L }
        assertEquals(5, detail.widget.currentDramaIndex)
        // The choose label reports 18 of 18 episodes.
        assertEquals("选集 · 更新至18集/共18集", detail.findViewById<TextView>(R.id.choose).text.toString())
    }

    @Test
    fun withTooFewCoinsALockedEpisodeOpensThePaywall() {
        // With a balance of 0, picking locked episode 4 starts VipActivity and no coins move. peek
        // leaves the intent queued.
        val detail = open(csjDrama(2001)).get()
        waitUntil { detail.widget.currentDramaIndex == 1 }
        detail.choose(4)
        waitUntil { shadowOf(detail).peekNextStartedActivity()?.component?.className == VipActivity::class.java.name }
        assertEquals(0L, PayCoin.balance())
    }

    @Test
    fun anApiDramaResumesAtItsEpisodeAndUnlocksWhenTheCoinsSuffice() {
        // 20 coins are added. A history row for drama 1004 is saved with index 2, so opening the
        // drama resumes at page 2.
        assertTrue(await { PayCoin.addCoins(20, "TEST") })
        AppDatabase.getInstance().dramaDao().save(DramaMapper.fromApi(await { Api.fetchDetail(1004) }!!).apply { index = 2; playTime = 1 })
        val drama = DramaMapper.fromApi(await { Api.fetchDetail(1004) }!!)
        assertEquals(1, await { Api.fetchDetail(1004) }!!.shortPlayEpisodeList!!.first { it.episode == 4 }.locked)
        val detail = open(drama).get()
        val play = detail.supportFragmentManager.findFragmentById(R.id.container) as PlayFragment
        // The looper is advanced 100 ms so work posted while opening runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitUntil { play.currentPage == 2 }
        val list = play.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Page 4 is locked on the server. Scrolling there spends all 20 coins, the server then
        // reports it unlocked, and the list holds 8 episodes.
        play.scrollToPage(4)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitUntil { !play.isLocked(4) }
        assertEquals(4, play.currentPage)
        assertEquals(0, await { Api.fetchDetail(1004) }!!.shortPlayEpisodeList!!.first { it.episode == 4 }.locked)
        assertTrue(list.adapter!!.itemCount == 8)
        assertEquals(0L, PayCoin.balance())
    }

    @Test
    fun anAdPaysForTheNextEpisodesAndCreatesNoCoinsWhenTheServerRefuses() {
        val drama = DramaMapper.fromApi(await { Api.fetchDetail(1006) }!!)
        val detail = open(drama).get()
        val episodes = await { Api.fetchDetail(1006) }!!.shortPlayEpisodeList!!
        var result: Pair<String, List<String>>? = null
        // Watching the ad unlocks episodes 4, 5 and 6 from the starting episode. The callback gets
        // source "AD" and their ids, and no coins are created.
        AdUnlockDialog(detail, drama, 4, episodes) { source, ids -> result = source to ids }.show()
        latestDialogView().findViewById<View>(R.id.btn_watch_ad).performClick()
        waitUntil { result != null }
        assertEquals("AD" to listOf("1006-4", "1006-5", "1006-6"), result)
        assertEquals(0L, PayCoin.balance())

        result = null
        // Episode ids the server does not know make the callback report an empty source and no
        // ids. The server balance stays 0.
        val unknown = episodes.map { e -> com.tools.app.mvi.ShortPlayEpisode().apply { id = "x-" + e.episode; episode = e.episode } }
        AdUnlockDialog(detail, drama, 7, unknown) { source, ids -> result = source to ids }.show()
        latestDialogView().findViewById<View>(R.id.btn_watch_ad).performClick()
        waitUntil { result != null }
        assertEquals("" to emptyList<String>(), result)
        assertEquals(0L, await { PayCoin.refreshCoins() })
    }

    /**
     * The decor view of the latest dialog shown, where its buttons are found.
     */
    private fun latestDialogView() = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun followLikeShareAndTheBubbleRewardAndProgressIsSavedAndResumedFromTheList() {
        val listed = csjDrama(2007)
        // listed comes from a separate loadAllDrama call before any progress exists, so the reopen
        // at the end can resume at episode 3 only from saved progress.
        val controller = open(csjDrama(2007))
        val detail = controller.get()
        waitUntil { detail.widget.currentDramaIndex == 1 }
        detail.findViewById<View>(R.id.follow).performClick()
        // Following hides the follow button, and liking marks the drama as a favorite.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.follow).visibility)
        detail.findViewById<View>(R.id.like).performClick()
        assertTrue(Data.isFavorite(2007))
        detail.findViewById<View>(R.id.share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        val before = PayCoin.balance()
        detail.findViewById<View>(R.id.bubble).performClick()
        // The bubble reward adds exactly one coin.
        waitUntil { PayCoin.balance() == before + 1 }

        detail.choose(3)
        waitUntil { detail.widget.currentDramaIndex == 3 }
        // Pausing writes the history row with the drama's episode 3 and its follow flag. It also
        // fills the favorites list and reports a play_duration event.
        controller.pause()
        val saved = runBlocking { AppDatabase.getInstance().dramaDao().history().first() }.single()
        assertEquals(2007L to 3, saved.id to saved.index)
        assertTrue(saved.isFollow)
        assertEquals(listOf(2007L), runBlocking { AppDatabase.getInstance().dramaDao().favorites().first() }.map { it.id })
        assertTrue(FunReportSdk.b().events().any { it.name == "play_duration" })

        // The first activity is destroyed before the drama is reopened from listed, which resumes
        // at episode 3 with follow still hidden.
        controller.destroy()
        val again = open(listed).get()
        waitUntil { again.widget.currentDramaIndex == 3 }
        assertEquals(View.GONE, again.findViewById<View>(R.id.follow).visibility)
    }
}
