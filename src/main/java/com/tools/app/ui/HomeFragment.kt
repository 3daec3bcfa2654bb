/*
 * Builds the home screen in code: a banner list, a recommend ThreeDramaView, a title and a
 * three-column drama grid stacked in a scroll view inside a SmartRefreshLayout. The first load and
 * pull-to-refresh call loadHomeData(true), and load-more calls it with false; the shared
 * MainViewModel's state then feeds back into the adapters and the refresh footer. The adapters are
 * fields that outlive the view, and the grid's adapter is released when the view is destroyed.
 */
package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseFragment
import com.tools.app.common.dpToPx
import com.tools.app.common.observe
import com.tools.app.common.openDramaDetail
import com.tools.app.mvi.MainUiState
import com.tools.app.mvi.MainViewModel
import com.tools.app.ui.adapter.BannerAdapter
import com.tools.app.ui.adapter.DramaAdapter
import com.tools.app.ui.view.ThreeDramaView

/** The home tab: banners, the recommend row and the drama grid, paged by pulling up. */
class HomeFragment : BaseFragment() {
    private val viewModel: MainViewModel by activityViewModels()
    private val bannerAdapter = BannerAdapter()
    private val dramaAdapter = DramaAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val recommend = ThreeDramaView(context).apply {
            setGroupName(getString(R.string.home_recommend))
            setOnItemClick { openDramaDetail(hostActivity, it) }
            // Here the all action asks the view model to change the recommend set instead of
            // opening a list.
            setOnAllClick { viewModel.changeRecommend() }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
            val wide = { LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = bannerAdapter
            }, wide())
            addView(recommend, wide())
            addView(TextView(context).apply {
                setText(R.string.home_all)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                textSize = 16f
            }, wide())
            addView(RecyclerView(context).apply {
                // Scrolling is left to the outer NestedScrollView, so the grid and the views above
                // it move together.
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(context, 3)
                addItemDecoration(GridSpaceDecoration())
                adapter = dramaAdapter
            }, wide())
        }
        val refresh = SmartRefreshLayout(context).apply {
            setRefreshHeader(ClassicsHeader(context))
            setRefreshFooter(ClassicsFooter(context))
            setBackgroundColor(ContextCompat.getColor(context, R.color.page_dark))
            addView(NestedScrollView(context).apply { addView(content, MATCH_PARENT, WRAP_CONTENT) }, MATCH_PARENT, MATCH_PARENT)
            setOnRefreshListener { viewModel.loadHomeData(true) }
            setOnLoadMoreListener { viewModel.loadHomeData(false) }
        }
        // The banner adapter is tied to the fragment's lifecycle, not to the view's.
        bannerAdapter.setLifecycleOwner(this)
        viewModel.state.observe(this, MainUiState::bannerData) { bannerAdapter.updateItems(it) }
        viewModel.state.observe(this, MainUiState::recommendData) { recommend.setData(it) }
        // Both values arrive together, so the page number decides whether the dramas replace or
        // extend the grid: page 1 from a refresh resets it, page 3 appends, and an empty page of
        // either kind stops further load-more.
        viewModel.state.observe(this, MainUiState::homePage, MainUiState::dramaData) { page, dramas ->
            if (page == 0) return@observe
            if (page == 1) dramaAdapter.setItems(dramas) else dramaAdapter.appendItems(dramas)
            refresh.finishRefresh()
            if (dramas.isEmpty()) refresh.finishLoadMoreWithNoMoreData() else refresh.finishLoadMore()
        }
        // The first page is requested only after the observers are attached, so they handle its
        // result.
        viewModel.loadHomeData(true)
        return refresh
    }

    override fun onResume() {
        super.onResume()
        bannerAdapter.refreshBubbles()
    }

    override fun onDestroyView() {
        // The drama adapter outlives the view, so it is released here before the view is torn
        // down.
        dramaAdapter.release()
        super.onDestroyView()
    }
}
