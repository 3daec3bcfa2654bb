/*
 * Shows one drama's episodes as a vertical pager of video players, loads the episode list, plays
 * the selected page and reports watch time. Episodes are fetched into the list the adapter reads.
 * The paging layout manager reports page changes, and each change goes through selectPage, which
 * pauses the other players, frees far ones, attaches a state listener and either starts playback
 * or asks the host listener to unlock. startTracking and stopTracking share the playing flag and
 * start time so each play span is reported once. The drama must be read from arguments in onCreate
 * before the view is built.
 */
package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.app.base.BaseFragment
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.WatchReporter
import com.tools.app.databinding.FragmentPlayBinding
import com.tools.app.databinding.ItemPlayBinding
import com.tools.app.db.Drama
import com.tools.app.mvi.Api
import com.tools.app.mvi.ShortPlayEpisode
import com.tools.app.ui.view.ViewPagerLayoutManager
import com.tools.app.ui.view.player.custom.ui.TikTokVideoView
import com.tools.app.ui.view.player.player.VideoView
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch
import kotlin.math.abs

class PlayFragment : BaseFragment() {

    /**
     * Set in onCreate from arguments, or to a default Drama when none was passed, so anything
     * reading it must run after onCreate.
     */
    private lateinit var drama: Drama
    fun getEpisodes(): List<ShortPlayEpisode> = items
    interface Listener {
        fun onEpisodeSelected(position: Int, item: ShortPlayEpisode)
        fun onPlayingChanged(playing: Boolean)
        fun onFreeItemsLoaded(freeItems: Set<Int>)

        /**
         * The callback gets isVip true to play regardless of lock state; otherwise episodeIds
         * names the episodes to mark unlocked, and an empty list leaves the page stopped.
         */
        fun onUnlockRequired(episodeIndex: Int, callback: (isVip: Boolean, episodeIds: List<String>) -> Unit)
    }

    private var listener: Listener? = null
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private val binding: FragmentPlayBinding by lazy {
        FragmentPlayBinding.inflate(layoutInflater)
    }

    /**
     * Null before any playback, true while a span is being timed, false after it ended.
     */
    private var playing: Boolean? = null
    private var playStartTime = 0L
    private fun startTracking() {
        // Repeated playing or buffered states must not restart the clock or report a second start.
        if (playing != true) {
            playing = true
            playStartTime = System.currentTimeMillis()
            WatchReporter.reportStartWatch(drama, currentPage)
            listener?.onPlayingChanged(true)
        }
    }

    /**
     * Duration, end and the listener event are sent only if a start was recorded; for example a
     * start at 10000 ms and a stop at 25000 ms reports 15000 ms. The flag is cleared either way so
     * the next play opens a new span.
     */
    private fun stopTracking() {
        if (playing == true && playStartTime > 0) {
            val watchDuration = System.currentTimeMillis() - playStartTime
            WatchReporter.reportWatchTime(drama, currentPage, watchDuration)
            WatchReporter.reportEndWatch(drama, currentPage)
            listener?.onPlayingChanged(false)
        }
        playing = false
    }

    /**
     * -1 means no page is selected, which makes currentPage 0; pages elsewhere are 1-based.
     */
    private var currentPosition = -1
    val currentPage get() = currentPosition + 1

    /**
     * Every player that got a listener in selectPage, kept so it can be paused or released later.
     */
    private val videoViews = mutableSetOf<TikTokVideoView>()
    private var currentVideo: TikTokVideoView? = null

    /**
     * Also true while the list is empty.
     */
    fun isAllFree() = items.all { it.locked == 0 }

    /**
     * page is 1-based; VIP overrides every lock, and a page outside the list counts as unlocked.
     */
    fun isLocked(page: Int): Boolean {
        if (PaySdk.isVip()) return false
        return items.getOrNull(page - 1)?.locked == 1
    }

    /**
     * Changes the shared items in place, so later isLocked calls see these episodes as free; ids
     * not in the list are ignored.
     */
    private fun unlockItems(episodeIds: List<String>) {
        items.forEach { item ->
            if (episodeIds.contains(item.id)) {
                item.locked = 0
            }
        }
    }

    inner class PlayAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemPlayBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemPlayBinding> {
            val binding = ItemPlayBinding.inflate(LayoutInflater.from(hostActivity), parent, false)
            return BaseViewHolderWithBinding(binding)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemPlayBinding>, position: Int) {
            val item = items[position]
            with(holder.binding) {
                // The tag holds the adapter position, which releaseDistant reads to measure
                // distance from the current page.
                videoView.tag = position
                videoView.setCover(drama.coverImage)
                videoView.setUrl(item.url)
                // Pages after the first are prepared ahead; the first is left to selectPage.
                if (position > 0) {
                    videoView.prepare()
                }
            }
        }
    }

    private fun releaseAll() {
        currentVideo = null
        videoViews.forEach { video ->
            video.clearOnStateChangeListeners()
            video.release()
        }
        videoViews.clear()

        // Reset so resumeSelection has no page to reselect after the view is gone.
        currentPosition = -1
    }

    // Releases players that are three or more pages away from the current one
    private fun releaseDistant(currentPosition: Int) {
        val iterator = videoViews.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next()
            val position = video.tag as? Int
            if (position != null) {
                // With the current position 5, a player tagged 2 is released (distance 3) and one
                // tagged 3 is kept; players without an Int tag are never released here.
                val isDistant = abs(currentPosition - position) >= 3
                if (isDistant) {
                    video.clearOnStateChangeListeners()
                    video.release()
                    // Removing through the iterator lets the set shrink while it is being walked.
                    iterator.remove()
                }
            }
        }
    }
    private var holder: BaseViewHolderWithBinding<ItemPlayBinding>? = null
    private fun selectPage(position: Int) {
        currentPosition = position

        val page = position + 1
        binding.title.text = "第${page}集"

        listener?.onEpisodeSelected(page, items[position])

        // Treats the first attached child as the current page; if none is attached yet, only the
        // title and listener are updated and nothing plays.
        val child = binding.recyclerView.getChildAt(0) ?: return
        val viewHolder =
            binding.recyclerView.getChildViewHolder(child) as? BaseViewHolderWithBinding<ItemPlayBinding>
        holder = viewHolder
        val itemBinding = viewHolder?.binding ?: return

        // Clearing listeners before pausing keeps the old pages' pause events from stopping the
        // tracking of the new page.
        videoViews.forEach { video ->
            video.clearOnStateChangeListeners()
            video.pause()
        }
        releaseDistant(position)

        itemBinding.videoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_IDLE -> Unit
                    VideoView.STATE_PLAYING, VideoView.STATE_BUFFERED -> startTracking()
                    // Playback completed: stop tracking and move on to the next episode after a short delay
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        stopTracking()
                        // currentPage is read when the delayed call runs, so it moves one past the
                        // page current at that moment.
                        binding.recyclerView.postDelayed({ scrollToPage(currentPage + 1) }, 500)
                    }
                    else -> stopTracking()
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })

        // Gives the player its lock state plus a handler the player calls when it needs an unlock;
        // success restarts this page from the beginning.
        itemBinding.videoView.setVideoDataLocked(isLocked(page)) {
            listener?.onUnlockRequired(position + 1) { isVip, episodeIds ->
                if (isVip) {
                    currentVideo?.setVideoDataLocked(false, null)
                    itemBinding.videoView.seekTo(0)
                    itemBinding.videoView.start()
                } else if (episodeIds.isNotEmpty()) {
                    unlockItems(episodeIds)
                    itemBinding.videoView.seekTo(0)
                    itemBinding.videoView.start()
                }
            }
        }

        currentVideo = itemBinding.videoView
        videoViews.add(itemBinding.videoView)

        // A locked page asks for an unlock at once and does not play; playback starts only from
        // the callback.
        if (isLocked(page)) {
            listener?.onUnlockRequired(page) { isVip, episodeIds ->
                if (isVip) {
                    itemBinding.videoView.seekTo(0)
                    itemBinding.videoView.start()
                } else if (episodeIds.isNotEmpty()) {
                    unlockItems(episodeIds)
                    itemBinding.videoView.seekTo(0)
                    itemBinding.videoView.start()
                }
            }
            return
        }
        itemBinding.videoView.seekTo(0)
        itemBinding.videoView.start()
    }

    private val items = mutableListOf<ShortPlayEpisode>()
    /**
     * Takes a 1-based page and returns null when out of range.
     */
    fun getItem(page: Int) = items.getOrNull(page - 1)

    fun scrollToPage(pageIndex: Int) {
        // Converts the 1-based page to the 0-based adapter position.
        layoutManager.scrollToPosition(pageIndex - 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loading.visibility = View.VISIBLE
        initData()

        binding.back.setOnClickListener { hostActivity.finish() }

        // Page to jump to once the first page has been selected
        var initialPage: Int? = drama.index.takeIf { it > 0 }

        layoutManager.setOnPageListener(object : ViewPagerLayoutManager.OnPageListener {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                // index is a 1-based page, the episode watched last. If the first selected position already matches,
                // it plays directly. Otherwise a scroll is posted and the page it lands on goes
                // through the normal path. With no index the first page plays.
                initialPage?.let {
                    if (currentPosition == it - 1) {
                        selectPage(position)
                        initialPage = null
                        return
                    }
                    binding.recyclerView.post {
                        scrollToPage(initialPage!!)
                        initialPage = null
                    }
                    return
                }
                selectPage(position)
            }

            // Only the page that is currently selected is paused when released.
            override fun onPageReleased(isNext: Boolean, position: Int) {
                if (currentPosition == position) {
                    currentVideo?.pause()
                    return
                }
            }

            override fun onPageScrolled(
                position: Int, isBottom: Boolean, isNext: Boolean
            ) {
                // Repeated scroll reports for the same page must not restart playback.
                if (currentPosition == position) return
                selectPage(position)
            }
        })

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    /**
     * Runs in the fragment's lifecycle scope; when the fetch returns null the list stays empty but
     * the loading view is still hidden.
     */
    private fun initData() = lifecycleScope.launch {
        val detail = Api.fetchDetail(drama.id)
        binding.loading.visibility = View.GONE
        items.clear()
        detail?.shortPlayEpisodeList?.let { episodes ->
            items.addAll(episodes)
            adapter.notifyDataSetChanged()
            // Passes the episode numbers of free episodes, not their ids.
            listener?.onFreeItemsLoaded(episodes.filter { it.locked == 0 }.map {
                it.episode
            }.toSet())
        }
    }

    private fun resumeSelection() {
        // Re-running selectPage restarts the current page from the beginning; it is skipped
        // without window focus or before any page was selected.
        if (requireActivity().hasWindowFocus() && currentPosition >= 0) {
            selectPage(currentPosition)
        }
    }

    private val layoutManager by lazy {
        // Lazy because requireActivity needs the fragment to be attached.
        ViewPagerLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL)
    }

    /**
     * Created with the fragment; it reads items on every call, so loading data later only needs a
     * notify.
     */
    private val adapter = PlayAdapter()

    override fun onDestroyView() {
        // Players are released before the base class tears the view down.
        releaseAll()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        videoViews.forEach { it.pause() }
    }

    override fun onResume() {
        super.onResume()
        // A locked current page is not reselected, since selectPage would ask for an unlock again;
        // the delay lets the window regain focus first.
        if (!isLocked(currentPosition + 1)) {
            binding.recyclerView.postDelayed({ resumeSelection() }, 200)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the Drama stored under the same key that create writes.
        drama = arguments?.getParcelable("data") ?: Drama()
    }

    companion object Factory {
        fun create(drama: Drama) = PlayFragment().apply {
            arguments = Bundle().apply {
                putParcelable("data", drama)
            }
        }
    }
}
