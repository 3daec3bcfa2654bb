/*
 * Exercises the launcher's screens through Robolectric: home, the DRAW tab, categories, feed lists
 * and search. MainActivity is built fully set up, fragments are found by tag, and views are
 * searched with the all helper before being clicked. Navigation is checked through the next
 * started intent from the shadow application or activity. That intent is then used to build the
 * following activity, as for the feed and search screens. Lists must go through laidOut before
 * view holders exist to read or click. Asynchronous loads are awaited on adapter counts or
 * MainViewModel state.
 */
package com.tools.app.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tao.zi.mtxjc.R
import com.tao.zi.mtxjc.TestServer
import com.tao.zi.mtxjc.waitUntil
import com.tao.zi.mtxjc.newInstall
import com.tao.zi.mtxjc.tab
import com.tao.zi.mtxjc.all
import com.tools.app.base.AppSettings
import com.tools.app.db.AppDatabase
import com.tools.app.db.Drama
import com.tools.app.mvi.MainViewModel
import com.tools.app.ui.view.ThreeDramaView
import com.tools.pay.PaySdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home, the DRAW tab, categories, the feed lists and search, as the launcher shows them. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * Started once for the class, before any test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = TestServer.start()
    }

    /**
     * The application whose shadow records activities started through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = newInstall()

    /**
     * Collects the text of every TextView under this view, in the order all returns them.
     */
    private fun View.texts() = all(TextView::class.java).map { it.text.toString() }

    /**
     * Measuring with 0 passes an unspecified spec. The fixed 1080×5000 layout then makes the list
     * bind children, so view holders and their texts exist.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 5000) }

    /**
     * setup() drives the activity through create, start, resume and visible, so its fragments are
     * attached before lookup.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes and removes the next started intent's class name, or null when nothing was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun homeListsAndPagesDramasTheRecommendRowChangesAndADramaOpens() {
        val main = main()
        val home = main.supportFragmentManager.findFragmentByTag("MAIN")!!.requireView()
        // The drama grid is the last RecyclerView in the home view.
        val grid = home.all(RecyclerView::class.java).last()
        waitUntil { grid.adapter!!.itemCount == 20 }
        val model = ViewModelProvider(main)[MainViewModel::class.java]
        // The refresh layout must be measured and laid out at a real size before autoLoadMore can
        // work. The looper is then idled for two seconds so the posted load-more runs.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        home.layout(0, 0, 1080, 1920)
        (home as SmartRefreshLayout).autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { model.state.value.homePage == 2 }
        // Page 2 adds nothing, so the grid keeps its 20 items.
        assertEquals(20, grid.adapter!!.itemCount)

        waitUntil { model.state.value.recommendData.map { it.id } == listOf(1001L, 1003L, 1005L) }
        // The first click changes the row once. In each of the five later rounds, the shown list
        // is captured and the test waits until a different three-item list replaces it.
        home.all(ThreeDramaView::class.java).single().findViewById<View>(R.id.all).performClick()
        repeat(5) {
            val shown = model.state.value.recommendData
            home.all(ThreeDramaView::class.java).single().findViewById<View>(R.id.all).performClick()
            waitUntil { model.state.value.recommendData.let { it != shown && it.size == 3 } }
        }

        // Position 0 only has a holder after layout; clicking it must start DramaDetailActivity.
        grid.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun aBannerOpensItsDramaAndTheSignInBannerSignsIn() {
        val main = main()
        val home = main.supportFragmentManager.findFragmentByTag("MAIN")!!.requireView()
        // The first list holds the banner and must be laid out before the Banner view exists.
        home.all(RecyclerView::class.java).first().laidOut()
        waitUntil { home.all(Banner::class.java).singleOrNull()?.adapter?.itemCount?.let { it > 1 } == true }
        val banner = home.all(Banner::class.java).single() as Banner<Any, BannerImageAdapter<Any>>
        val adapter = banner.adapter
        // Builds a banner page by calling the adapter's create and bind directly with data index i
        // and returns its image view, so no pager layout is needed.
        fun page(i: Int) = (adapter.onCreateHolder(banner, 0) as BannerImageHolder).also { adapter.onBindView(it, adapter.getData(i), i, adapter.realCount) }.imageView
        // Page 1 is a drama and opens its detail. Page 0 is the sign-in entry, and clicking it
        // records a sign-in day.
        page(1).performClick()
        assertEquals(DramaDetailActivity::class.java.name, nextStarted())
        page(0).performClick()
        waitUntil { AppSettings.getSignInDays() == 1 }
    }

    @Test
    fun theDrawTabShowsWatchedAndFollowedDramas() {
        // The saved drama has both a playTime and isFollow, so it shows in the watched row and in
        // the followed row, and its name appears twice.
        AppDatabase.getInstance().dramaDao().save(Drama().apply { id = 2005; name = "凤栖梧桐"; playTime = 1; isFollow = true })
        val main = main()
        main.tab("DRAW")
        val draw = main.supportFragmentManager.findFragmentByTag("DRAW")!!.requireView()
        waitUntil { draw.texts().count { it == "凤栖梧桐" } == 2 }
        // The second ThreeDramaView is the followed row, and its "all" starts the list with type
        // "follow".
        draw.all(ThreeDramaView::class.java)[1].findViewById<View>(R.id.all).performClick()
        assertEquals("follow", shadowOf(main).nextStartedActivity.getStringExtra("type"))
    }

    @Test
    fun categoriesShowTheirRowsAndAllOpensTheCategoryList() {
        val main = main()
        main.tab("CATEGORY")
        val cate = main.supportFragmentManager.findFragmentByTag("CATEGORY")!!.requireView()
        // Eight category rows are expected once loading ends.
        waitUntil { cate.all(ThreeDramaView::class.java).size == 8 }
        val suspense = cate.all(ThreeDramaView::class.java).first { it.texts().contains("消失的第七层") }
        suspense.findViewById<View>(R.id.all).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The intent that "all" started is used to build FeedActivity, which must list the whole
        // category.
        val feed = Robolectric.buildActivity(FeedActivity::class.java, intent).setup().get()
        val list = feed.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter!!.itemCount >= 3 }
        assertTrue(list.laidOut().texts().containsAll(listOf("雨夜来电", "消失的第七层", "镜中人")))
    }

    @Test
    fun historyAndFollowsListWhatWasWatchedAndFollowed() {
        val dao = AppDatabase.getInstance().dramaDao()
        dao.save(Drama().apply { id = 2003; name = "外卖小哥的逆袭"; playTime = 5 })
        dao.save(Drama().apply { id = 2004; name = "长安月下"; playTime = 9; isFollow = true })
        val main = main()
        // History lists by playTime, newest first (9 before 5), while follow lists only the
        // followed drama. Names are read only from views with id name, so other texts in the cells
        // are ignored.
        for ((type, names) in listOf("history" to listOf("长安月下", "外卖小哥的逆袭"), "follow" to listOf("长安月下"))) {
            FeedActivity.startByType(main, type)
            val feed = Robolectric.buildActivity(FeedActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val list = feed.findViewById<RecyclerView>(R.id.recycler_view)
            waitUntil { list.adapter!!.itemCount > 0 }
            assertEquals(names, list.laidOut().all(TextView::class.java).filter { it.id == R.id.name }.map { it.text.toString() })
        }
    }

    @Test
    fun searchFindsByWordKeepsItShowsEmptyForAnUnknownWordAndIgnoresAnEmptyOne() {
        val main = main()
        // Opened with an empty word, a search click runs no query and the result list stays at 0.
        SearchActivity.start(main, "")
        val controller = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val search = controller.get()
        val input = search.findViewById<EditText>(R.id.input)
        val results = search.findViewById<RecyclerView>(R.id.result_list)
        search.findViewById<View>(R.id.search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, results.adapter!!.itemCount)

        input.setText("江湖")
        search.findViewById<View>(R.id.search).performClick()
        waitUntil { results.adapter!!.itemCount > 0 }
        assertTrue(results.laidOut().texts().contains("江湖夜雨十年灯"))
        // A searched word is kept as a history tag.
        assertTrue(search.findViewById<ViewGroup>(R.id.history_tags).texts().contains("江湖"))

        input.setText("没有这部剧")
        search.findViewById<View>(R.id.search).performClick()
        // An unknown word ends with the empty view shown, not with a list.
        waitUntil { search.findViewById<View>(R.id.empty).visibility == View.VISIBLE }

        // the hot list's ad goes with the page
        val hot = search.findViewById<RecyclerView>(R.id.hot_list)
        // The hot list's ad view keeps its TTNativeExpressAd in its tag. Destroying the activity
        // must clear that tag.
        waitUntil { hot.laidOut().all(View::class.java).any { it.tag is TTNativeExpressAd } }
        val ad = hot.all(View::class.java).first { it.tag is TTNativeExpressAd }
        controller.destroy()
        assertEquals(null, ad.tag)
    }
}
