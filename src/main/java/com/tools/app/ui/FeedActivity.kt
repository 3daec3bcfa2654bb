/*
 * Shows a two-column grid of dramas in one of three modes, chosen by the "type" intent extra.
 * "history" and "follow" observe database flows and replace the whole list on each emission.
 * "feed" first shows the passed category's own items, then pages more in through loadVideos. In
 * every mode, lists go through insertAds before reaching the shared adapter, and the adapter is
 * released on destroy.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.isAdapterEmpty
import com.tools.app.common.showToast
import com.tools.app.databinding.ActivityFeedBinding
import com.tools.app.db.AppDatabase
import com.tools.app.db.DramaMapper
import com.tools.app.mvi.Api
import com.tools.app.mvi.Category
import com.tools.app.mvi.Data
import com.tools.app.ui.adapter.DramaAdapter
import com.tools.app.ui.dialog.InfoDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FeedActivity : BaseActivity() {

    companion object {
        /**
         * Puts the category under "data" and the type "feed", the two keys that onCreate reads for
         * the paged mode.
         */
        fun startFeed(context: Context, category: Category) {
            val intent = Intent(context, FeedActivity::class.java)
            intent.putExtra("data", category)
            intent.putExtra("type", "feed")
            context.startActivity(intent)
        }

        /**
         * Sets only the type. onCreate handles "history" and "follow"; any other value leaves the
         * grid empty with nothing loading.
         */
        fun startByType(context: Context, type: String) {
            val intent = Intent(context, FeedActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { ActivityFeedBinding.inflate(layoutInflater) }
    private val adapter = DramaAdapter()
    private var category: Category? = null
    /**
     * Starts at 1 and goes up after every load, even one that returned no items.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val title = intent.getStringExtra("title")
        binding.titleBar.setTitle(title ?: "")

        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.addItemDecoration(GridSpaceDecoration())
        binding.recyclerView.adapter = adapter

        val type = intent.getStringExtra("type")
        when (type) {
            "history" -> handleHistory()
            "follow" -> handleFollow()
            "feed" -> {
                // Without a category, the return skips the rest of setup after finishing the
                // activity.
                category = intent.getParcelableExtra("data")
                if (category == null) {
                    showToast("找不到分类数据")
                    finish()
                    return
                }
                binding.titleBar.setTitle(category?.name ?: "")
                // These preloaded items come first, and each loadVideos call appends a page after
                // them.
                adapter.setItems(category?.data ?: emptyList())
                // Refresh is off and load-more is on, so this list only grows by paging.
                binding.refreshLayout.setEnableRefresh(false)
                binding.refreshLayout.setEnableLoadMore(true)
                binding.refreshLayout.setOnLoadMoreListener {
                    loadVideos()
                }
                loadVideos()
            }
        }
    }

    override fun isBackEnabled() = true

    private fun handleHistory() {
        binding.titleBar.setTitle(R.string.recently_play)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)
        adapter.setOnItemClickListener { drama ->
            val dialog = InfoDialog(this, drama, InfoDialogCallback(drama))
            dialog.show()
        }

        lifecycleScope.launch {
            val dao = AppDatabase.getInstance().dramaDao()
            // collectLatest replaces the adapter contents on every emission, so database changes
            // show up live.
            dao.history().collectLatest { items ->
                adapter.setItems(insertAds(items))
                binding.emptyView.setButtonText("去播放")
                binding.emptyView.setOnRetryListener {
                    MainActivity.launcher.startWithTab(this@FeedActivity, "MAIN")
                }
                // This has to run after setItems so the empty view reflects the newly set list.
                binding.emptyView.isVisible = adapter.isAdapterEmpty()
            }
        }
    }

    private fun handleFollow() {
        binding.titleBar.setTitle(R.string.my_follow)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)

        adapter.setOnItemClickListener { drama ->
            val dialog = InfoDialog(this, drama, InfoDialogCallback(drama))
            dialog.show()
        }

        lifecycleScope.launch {
            val dao = AppDatabase.getInstance().dramaDao()
            // Works the same as the history flow, but reads favorites and uses its own empty-view
            // button text.
            dao.favorites().collectLatest { items ->
                adapter.setItems(insertAds(items))
                binding.emptyView.setButtonText("去追剧")
                binding.emptyView.setOnRetryListener {
                    MainActivity.launcher.startWithTab(this@FeedActivity, "MAIN")
                }
                binding.emptyView.isVisible = adapter.isAdapterEmpty()
            }
        }
    }

    // Puts an "ad" placeholder after items at index 1, 5, 9, ... while native ads are available (at most 3 counted)
    private fun insertAds(items: List<Any>): List<Any> {
        val result = mutableListOf<Any>()
        val adEnabled = AdHelper.isAdEnabled()
        // The count is capped at 3. For example, with 10 items and 5 ads available, ads land after
        // indexes 1, 5 and 9, giving 13 entries.
        val adCount = if (adEnabled) {
            AdHelper.getAdCount(getString(R.string.native_vertical_sid)).coerceAtMost(3)
        } else {
            0
        }
        // Empty input always returns an empty list, whatever the ad count.
        if (items.isNotEmpty()) {
            var adInserted = 0
            items.forEachIndexed { index, item ->
                result.add(item)
                if (adCount > 0 && adInserted < adCount && index % 4 == 1) {
                    result.add("ad")
                    adInserted++
                }
            }
        }
        return result
    }

    override fun onDestroy() {
        // The adapter is released before the superclass finishes destroying the activity.
        adapter.release()
        super.onDestroy()
    }

    private fun loadVideos() {
        lifecycleScope.launch {
            // "csj" queries by category name and page, passing the ids of the preloaded items.
            // "api" fetches 12 items per page by category id and maps each one with DramaMapper.
            // Any other source yields an empty page.
            val list = when (category?.source) {
                "csj" -> {
                    Data.loadDramaByCategory(
                        category?.name ?: "",
                        page,
                        category?.data?.map {
                            it.id
                        } ?: emptyList())
                }

                "api" -> {
                    val api = Api.fetchListByCategory(category?.id ?: "", page, 12)
                    api?.map {
                        DramaMapper.fromApi(it)
                    } ?: emptyList()
                }

                else -> {
                    emptyList()
                }
            }
            // The page advances as soon as a fetch returns, before the items are shown.
            page++
            adapter.appendItems(insertAds(list))
            // An empty page passes true as the third argument, which ends the load-more loop.
            binding.refreshLayout.finishLoadMore(0, true, list.isEmpty())
        }
    }
}
