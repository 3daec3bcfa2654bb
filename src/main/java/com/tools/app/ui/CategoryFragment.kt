/*
 * Builds a list of category rows, each showing up to three dramas, with one ad slot placed among
 * them. Loading waits for the READY event on FlowBus. It then asks the activity-shared
 * MainViewModel for categories inside lifecycleScope and rebuilds the container from scratch. A
 * row with fewer than three items fetches its own top-up on a separate coroutine, from Data when
 * the source is "csj" and from Api otherwise. An empty list switches the EmptyView to its empty
 * state, whose retry calls App.instance.refresh().
 */
package com.tools.app.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.tools.app.App
import com.tools.app.AppEvents
import com.tools.app.base.BaseFragment
import com.tools.app.common.AdHelper
import com.tools.app.common.openDramaDetail
import com.tools.app.common.roundCorners
import com.tools.app.databinding.FragmentCateBinding
import com.tools.app.db.DramaMapper
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Api
import com.tools.app.mvi.Category
import com.tools.app.mvi.Data
import com.tools.app.mvi.MainViewModel
import com.tools.app.ui.view.ThreeDramaView
import com.tools.app.view.EmptyView
import kotlinx.coroutines.launch

class CategoryFragment: BaseFragment() {
    private val binding by lazy { FragmentCateBinding.inflate(layoutInflater) }
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * The container is created once per fragment instance and reused on every rebuild:
     * removeAllViews detaches it and updateUI adds it back.
     */
    private val adContainer: FrameLayout by lazy {
        FrameLayout(requireActivity()).apply {
            this.roundCorners(10f)
            setBackgroundColor(Color.WHITE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyView.setStatus(EmptyView.getLoadingStatus())
        // With isSticky = true, a READY posted before this observer registered can still trigger
        // loadData, and every emission rebuilds the list again.
        FlowBus.observe(this, AppEvents.READY, isSticky = true){
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // The ad is refreshed only when the container is attached, which happens once a non-empty
        // list has placed it; before that this step is skipped.
        if(adContainer.isAttachedToWindow) {
            AdHelper.showAd(adContainer)
        }
    }

    private fun loadData() {
        lifecycleScope.launch {
            val list = viewModel.loadCategories(lifecycleScope)
            updateUI(list)
        }
    }

    private fun updateUI(list: List<Category>) {
        // Clearing first stops repeated loads from stacking duplicate rows, and it frees
        // adContainer from its old parent so addView below does not fail.
        binding.container.removeAllViews()
        list.forEach {
            binding.container.addView(ThreeDramaView(requireContext()).also { row ->
                row.setGroupName(it.name)
                row.setData(it.data)
                // For example, a category holding 1 item first shows that item, and the row is
                // then replaced by up to 3 fetched items.
                if (it.data.size < 3) {
                    lifecycleScope.launch {
                        if (it.source == "csj") {
                            val data = Data.loadDramaByCategory(it.name, 1)
                            row.setData(data.take(3))
                        } else {
                            // A null result from Api sets the row to an empty list rather than
                            // keeping the items it already shows.
                            val data = Api.fetchListByCategory(it.id, 1, 3)
                                ?.map { hot -> DramaMapper.fromApi(hot) }
                            row.setData(data?.take(3) ?: emptyList())
                        }
                    }
                }
                row.setOnItemClick { item ->
                    openDramaDetail(requireContext(), item)
                }
                row.setOnAllClick {
                    // Here `it` is this row's Category, not a clicked drama.
                    FeedActivity.startFeed(requireContext(), it)
                }
            })
        }
        if (list.isNotEmpty()) {
            // 更新UI
            binding.emptyView.setStatus(EmptyView.getIdleStatus())
            // Index 1 places the ad after the first category row, whether it lands between two
            // rows or, with a single category, at the end.
            binding.container.addView(adContainer, 1, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            AdHelper.showAd(adContainer)
        } else {
            binding.emptyView.setStatus(EmptyView.getEmptyStatus())
            // Retry shows the loading state again before asking the app to refresh, so the spinner
            // covers the wait.
            binding.emptyView.setOnRetryListener {
                binding.emptyView.setStatus(EmptyView.getLoadingStatus())
                App.instance.refresh()
            }
        }
    }
}
