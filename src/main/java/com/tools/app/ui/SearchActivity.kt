/*
 * Runs a drama search screen that keeps a search history, shows hot searches and pages through
 * search results. Text typed into the input is mirrored into keyword, and the search button, the
 * keyboard's search action and history tags all go through the search click handler, which saves
 * the keyword to history and calls loadData. loadData merges two sources, puts "ad" string markers
 * between dramas and hands the list to SearchAdapter, which shows strings as native ad rows and
 * everything else as Drama rows. History is stored as a JSON string array in AppSettings and read
 * back by addHistory, showHistory and renderHistory. onDestroy destroys the ad views the adapters
 * tracked and posts SearchExitEvent.
 */
package com.tools.app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.SearchExitEvent
import com.tools.app.base.AppSettings
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.ParameterizedTypeImpl
import com.tools.app.common.dpToPx
import com.tools.app.common.findActivity
import com.tools.app.common.defaultGson
import com.tools.app.common.isAdapterEmpty
import com.tools.app.common.loadImage
import com.tools.app.common.openDramaDetail
import com.tools.app.common.showToast
import com.tools.app.databinding.ActivitySearchBinding
import com.tools.app.databinding.ItemFeedAdBinding
import com.tools.app.databinding.ItemSearchBinding
import com.tools.app.db.Drama
import com.tools.app.db.DramaMapper
import com.tools.app.flowbus.FlowBus
import com.tools.app.mvi.Api
import com.tools.app.mvi.Data
import com.tools.app.utils.KeyboardUtils
import com.tools.pay.PaySdk
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.regex.Pattern
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchActivity : BaseActivity() {
    companion object {
        /**
         * The keyword goes under the "key" extra, which mDefaultKeyWord reads back as the input
         * hint and as the fallback search term.
         */
        fun start(context: Context, keywords: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("key", keywords)
            context.startActivity(intent)
        }
    }

    private val mBinding by lazy { ActivitySearchBinding.inflate(layoutInflater) }

    /**
     * Page number for Data.searchDrama. It is 1-based and is reset or advanced by loadData before
     * each request.
     */
    private var page = 1

    /**
     * Holds the trimmed input text, set by afterTextChanged and overwritten by the search click
     * when it falls back to the default keyword.
     */
    private var keyword = ""
    /**
     * Lazy, so the intent is read on first use, and it is an empty string when no "key" extra was
     * passed.
     */
    private val mDefaultKeyWord by lazy { intent.getStringExtra("key") ?: "" }
    /**
     * Results and hot searches use separate adapters, so each keeps its own items and its own set
     * of ad views to destroy.
     */
    private val mDramaAdapter by lazy { SearchAdapter() }
    private val mHotAdapter by lazy { SearchAdapter() }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        mBinding.back.setOnClickListener(::onBackClick)
        //初始化下拉刷新
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-up loads the next page, because loadData(false) increments page before
            // requesting.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }

        })
        mBinding.resultList.layoutManager = LinearLayoutManager(this)
        mBinding.resultList.adapter = mDramaAdapter
        mBinding.hotList.layoutManager = LinearLayoutManager(this)
        mBinding.hotList.adapter = mHotAdapter
        // setText("") runs afterTextChanged, which empties keyword and hides this button, before
        // the history panel is shown again.
        mBinding.clear.setOnClickListener {
            mBinding.input.setText("")
            showHistory()
        }
        mBinding.deleteHistory.setOnClickListener {
            // Writing "[]" rather than clearing keeps later fromJson calls returning an empty
            // list.
            AppSettings.setSearchHistory("[]")
            mBinding.historyTags.removeAllViews()
            mBinding.historyGroup.isVisible = false
        }

        //过滤关键字
        mBinding.input.filters = arrayOf(InputFilter { source,
                                                  start,
                                                  end,
                                                  dest,
                                                  dstart,
                                                  dend ->
            //只允许输入字母、数字、中文
            val pattern = Pattern.compile("[0-9a-zA-Z\u4e00-\u9fa5]+")
            // The filter checks each inserted chunk as a whole, so pasting "ab c" is dropped
            // entirely because the space fails the pattern. For a deletion the source is empty and
            // fails the match, but returning "" still lets the deletion through.
            val matcher = pattern.matcher(source.toString())
            if (!matcher.matches()) {
                ""
            } else {
                null
            }
        })
        mBinding.input.setOnTouchListener { _, _ ->
            showHistory()
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            false
        }
        //搜索输入框文字改变
        mBinding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString().trim()
                //关键字为空不显示清除按钮
                mBinding.clear.isVisible = keyword.isNotEmpty()
            }
        })
        //搜索输入框点击右下角搜索按钮
        mBinding.input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Returning true on an empty keyword with no default keyword consumes the action
                // after the toast. Otherwise the search click runs and false is returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //检查关键字是否为空
                    if (keyword.isEmpty() && mDefaultKeyWord.isEmpty()) {
                        showToast(mBinding.input.hint)
                        return true
                    }
                    //执行搜索
                    mBinding.search.performClick()
                }
                return false
            }
        })
        // An empty keyword falls back to the default keyword. setText first runs the watcher,
        // which stores the trimmed text, and then the explicit assignment stores the untrimmed
        // default.
        mBinding.search.setOnClickListener {
            if (keyword.isEmpty()) {
                if (mDefaultKeyWord.isEmpty()) {
                    showToast(mBinding.input.hint)
                    return@setOnClickListener
                } else {
                    mBinding.input.setText(mDefaultKeyWord)
                    keyword = mDefaultKeyWord
                }
            }
            //隐藏键盘
            KeyboardUtils.hideKeyboard(mBinding.input)
            //取消搜索输入框焦点
            mBinding.input.clearFocus()
            //显示加载对话框
            this.showLoading(getString(R.string.search_ing))
            // Saving history here also re-renders the tag row, so the tag row is up to date the
            // next time the history panel is shown.
            addHistory(keyword)

            //隐藏历史和热门搜索
            mBinding.history.isVisible = false
            // A new search always restarts at page 1 and replaces the result list.
            loadData(true)
        }
        //默认关键字作为输入提示
        mBinding.input.hint = mDefaultKeyWord.ifEmpty {
            getString(R.string.search_hint)
        }
        //请求焦点后展示历史
        mBinding.input.postDelayed({
            mBinding.input.requestFocus()
            mBinding.input.selectAll()
            KeyboardUtils.showKeyboard(mBinding.input)

            showHistory()
        }, 200)

        renderHistory()
    }

    /**
     * Moves s to the front of the stored history without duplicates, then caps the list at 10.
     * With 10 stored entries and a new keyword, the list reaches 11 and the oldest (last) entry is
     * dropped. A keyword already present is removed and re-added, so the size stays the same. A
     * null parse result is treated as an empty history.
     */
    private fun addHistory(s: String) {
        val history = defaultGson().fromJson<List<String>>(AppSettings.getSearchHistory(), ParameterizedTypeImpl(String::class.java)) ?: listOf()
        val mutableList = history.toMutableList()
        mutableList.remove(s)
        mutableList.add(0, s)
        if (mutableList.size > 10) {
            mutableList.removeLastOrNull()
        }
        AppSettings.setSearchHistory(defaultGson().toJson(mutableList))

        // Passes the new list so renderHistory does not parse the settings again.
        renderHistory(mutableList)
    }

    //刷新或加载更多
    private fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 1
        } else {
            page++
        }

        lifecycleScope.launch {
            // Both requests run concurrently. Non-VIP users get no Api results, and Api results
            // are listed before the searchDrama ones.
            val csjDeferred = async { Data.searchDrama(keyword, page) }
            val apiDeferred = async {
                if (!Data.isVipMember()) {
                    return@async listOf<Drama>()
                }
                // A null Api.search result becomes an empty list, so the concatenation below still
                // works.
                Api.search(keyword)?.map {
                    DramaMapper.fromApi(it)
                } ?: emptyList()
            }

            val apiResult = apiDeferred.await()
            val csjResult = csjDeferred.await()
            val dramas = apiResult + csjResult
            val result = mutableListOf<Any>()
            // A marker is placed before the dramas at index 1, 4, 7 and so on. For five dramas d0
            // to d4 the list becomes d0, ad, d1, d2, d3, ad, d4. The counting restarts with every
            // page, so each appended page has its own markers.
            var adIndex = 1
            dramas.forEachIndexed { index, drama ->
                if (index == adIndex) {
                    result.add("ad")
                    adIndex += 3
                }
                result.add(drama)
            }

            hideLoading()
            if (refresh) {
                mBinding.refreshLayout.finishRefresh()
                mDramaAdapter.replaceItems(result)
            } else {
                mBinding.refreshLayout.finishLoadMore()
                mDramaAdapter.addItems(result)
            }
            // This is checked after the update, so a refresh with no results shows the empty view,
            // while a load-more with no results keeps the earlier items.
            mBinding.empty.isVisible = mDramaAdapter.isAdapterEmpty()
        }
    }

    /**
     * historyGroup shows only when stored history exists. Hot data is requested only while the hot
     * adapter is empty, and its results arrive through Data.dramaFlow, which onCreate collects.
     */
    private fun showHistory() {
        //展示历史和热门搜索
        mBinding.history.isVisible = true
        val history = defaultGson().fromJson<List<String>>(AppSettings.getSearchHistory(), ParameterizedTypeImpl(String::class.java)) ?: emptyList()
        mBinding.historyGroup.isVisible = history.isNotEmpty()
        //加载热门数据
        if (mHotAdapter.isAdapterEmpty()) {
            Data.loadSearchHot(lifecycleScope)
        }
    }

    /**
     * Rebuilds every tag from scratch, from the given list or, when null, from settings. Clicking
     * a tag fills the input and runs the search click, which moves that keyword back to the front
     * of the history.
     */
    private fun renderHistory(list: List<String>? = null) {
        val history = list
                ?: (defaultGson().fromJson<List<String>>(AppSettings.getSearchHistory(), ParameterizedTypeImpl(String::class.java))
                        ?: listOf())
        mBinding.historyTags.removeAllViews()
        history.forEach {
            TextView(this).apply {
                setBackgroundResource(R.drawable.bg_tag)
                setPadding(10.dpToPx(), 5.dpToPx(), 10.dpToPx(), 5.dpToPx())
                // maxEms, end ellipsis and a single line keep long keywords to one short tag.
                maxEms = 10
                ellipsize = TextUtils.TruncateAt.END
                setSingleLine()
                text = it
                setOnClickListener {
                    mBinding.input.setText(text)
                    mBinding.search.performClick()
                }
            }.also {
                mBinding.historyTags.addView(
                        it,
                        FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = 8.dpToPx()
                            rightMargin = 9.dpToPx()
                        }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        initViews()

        lifecycleScope.launch {


            // collectLatest drops an unfinished update when a newer list arrives. Unlike loadData,
            // only one marker is inserted, before the second item. The hot title is hidden when
            // the list is empty.
            Data.dramaFlow.collectLatest {
                val result = mutableListOf<Any>()
                it.forEachIndexed { index, drama ->
                    if (index == 1) {
                        result.add("ad")
                    }
                    result.add(drama)
                }
                mHotAdapter.replaceItems(result)
                mBinding.hotTitle.isVisible = result.isNotEmpty()
            }
        }
        // The page ad is shown only when PaySdk reports a non-VIP user.
        if (!PaySdk.isVip()) {
            AdHelper.showPageAd(this)
        }
    }

    override fun onDestroy() {
        // Destroys every ad view bound while the screen was open before the screen goes away.
        mDramaAdapter.recycleAds()
        mHotAdapter.recycleAds()
        FlowBus.post(SearchExitEvent)
        super.onDestroy()
    }

    class AdHolder(binding: ItemFeedAdBinding) : Holder(binding)

    class SearchHolder(binding: ItemSearchBinding) : Holder(binding)

    /**
     * Keeps the binding as a plain ViewBinding. The two subclasses exist so onBindViewHolder can
     * tell rows apart with an is-check.
     */
    open class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Items are a mixed list in which any String is an ad marker and every other item is cast to
     * Drama when bound.
     */
    class SearchAdapter : RecyclerView.Adapter<Holder>() {
        private val items = mutableListOf<Any>()
        private val adViewType = 1
        /**
         * A set, so rebinding the same ad row does not store its view twice.
         */
        private val adViews = mutableSetOf<View>()

        fun addItems(list: List<Any>) {
            val size = items.size
            items.addAll(list)
            // Only the appended range is notified, starting at the old size.
            notifyItemRangeInserted(size, list.size)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun replaceItems(list: List<Any>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // Only the item's type matters, so the text of a marker is never read.
            return if (items[position] is String) {
                adViewType
            } else {
                0
            }
        }

        fun recycleAds() {
            adViews.forEach {
                AdHelper.destroyAd(it)
            }
            adViews.clear()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            if (viewType == adViewType) {
                return AdHolder(ItemFeedAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            return SearchHolder(ItemSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * Drama rows are filled from the item. Ad rows register their root view for recycleAds and
         * load a native ad after a delay, casting the root to FrameLayout.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (holder is SearchHolder) {
                val drama = items[position] as Drama
                val binding = holder.binding as ItemSearchBinding
                binding.cover.loadImage(drama.coverImage)
                binding.title.text = drama.name ?: ""
                binding.desc.text = drama.desc ?: ""
                binding.label.text = drama.label
                // Uses the application context for the formatted count, so no view context is
                // needed.
                binding.count.text = App.instance.getString(R.string.drama_count, drama.total)
                holder.itemView.setOnClickListener {
                    onItemClick(drama, it)
                }
            } else {
                adViews.add(holder.binding.root)
                AdHelper.runDelayed(holder.binding.root) {
                    AdHelper.loadNativeAd(holder.binding.root as FrameLayout,
                            App.instance.getString(R.string.native_sid))
                }
            }
        }

        private fun onItemClick(item: Drama, view: View) {
            // Nothing opens if no Activity can be found from the view.
            view.findActivity()?.let { openDramaDetail(it, item) }
        }
    }

    private fun onBackClick(v: View){
        onBackPressed()
    }
}
