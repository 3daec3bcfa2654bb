/*
 * Tracks paging on top of LinearLayoutManager's own layout. Each scroll step records its direction
 * in lastDelta, and scrollToPosition records a jumpTarget. Both scroll-state changes and completed
 * layouts funnel into dispatchSettled, which decides when a page counts as settled. Page releases
 * come separately, from a child attach listener registered on the hosting RecyclerView. The snap
 * helper and that listener follow the RecyclerView the manager is attached to, and are dropped
 * when it detaches.
 */
package com.tools.app.ui.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that pages one full-size item at a time (a PagerSnapHelper snaps each
 * scroll to a page) and tells an [OnPageListener] about pages.
 *
 * A page counts as settled when the list is idle and the page sits exactly in place, as the first
 * attached child. For each settled page:
 * - [OnPageListener.onPageSelected] comes when the settled page differs from the last one reported:
 *   the first page after the first layout with items, a page reached by scrollToPosition, or one a
 *   swipe ended on. It always comes before onPageScrolled.
 * - [OnPageListener.onPageScrolled] comes after every swipe or smooth scroll that has settled, even
 *   when it settled back on the same page; isBottom is true on the last page, isNext when the page
 *   lies after the previously settled one.
 * [OnPageListener.onPageReleased] comes when a page's view leaves the list (scrolled out, or dropped
 *   by a jump); isNext is true when the list was moving towards later pages.
 */
class ViewPagerLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    interface OnPageListener {
        fun onPageSelected(position: Int)
        fun onPageReleased(isNext: Boolean, position: Int)
        fun onPageScrolled(position: Int, isBottom: Boolean, isNext: Boolean)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnPageListener? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Mirrors the RecyclerView scroll state, so dispatchSettled can ignore layouts that complete
     * while the list is still moving.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /** A swipe or smooth scroll happened since the last settled page. */
    private var scrolled = false
    /** The last settled page reported, or NO_POSITION. */
    private var settledPosition = RecyclerView.NO_POSITION
    /** The sign of the last scroll step: above 0 towards later pages. */
    private var lastDelta = 0
    /** The target of a scrollToPosition whose layout has not completed yet, or NO_POSITION. */
    private var jumpTarget = RecyclerView.NO_POSITION
    /** A layout was asked for to drop a page that has left the screen but is still attached. */
    private var cleanupRequested = false

    private val childListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        override fun onChildViewDetachedFromWindow(view: View) {
            // A view without a layout position reports no release.
            val position = getPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // During a jump, the direction comes from the target. Jumping to 5 releases pages 2
            // and 3 with isNext true, because they lie before the target, and page 7 with isNext
            // false. Otherwise the sign of lastDelta decides, and a zero delta (no scroll yet)
            // counts as moving forward.
            val isNext = if (jumpTarget != RecyclerView.NO_POSITION) position < jumpTarget else lastDelta >= 0
            listener?.onPageReleased(isNext, position)
        }
    }

    fun setOnPageListener(listener: OnPageListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Reattaching to the same RecyclerView keeps the existing registrations. Switching to
        // another one moves the child listener, so releases are not reported from two lists.
        if (recyclerView !== view) {
            recyclerView?.removeOnChildAttachStateChangeListener(childListener)
            recyclerView = view
            view.addOnChildAttachStateChangeListener(childListener)
            snapHelper.attachToRecyclerView(view)
        }
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(childListener)
        snapHelper.attachToRecyclerView(null)
        recyclerView = null
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        // With NO_POSITION as the previous page, the new adapter's first settled page is always
        // announced with onPageSelected, even when it has the same index as before.
        settledPosition = RecyclerView.NO_POSITION
    }

    override fun scrollToPosition(position: Int) {
        // Set before super, so the detach callbacks fired by the coming layout already know the
        // jump's direction. onLayoutCompleted clears it.
        jumpTarget = position
        super.scrollToPosition(position)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val consumed = super.scrollVerticallyBy(dy, recycler, state)
        // Steps that consume nothing, such as at an edge, keep the previous sign.
        if (consumed != 0) lastDelta = consumed
        return consumed
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val consumed = super.scrollHorizontallyBy(dx, recycler, state)
        if (consumed != 0) lastDelta = consumed
        return consumed
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        scrollState = state
        // Reaching idle is the moment a swipe or smooth scroll can settle.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSettled(afterLayout = false)
        } else {
            // Any non-idle state marks a swipe or smooth scroll and cancels a pending jump, since
            // the list is no longer heading to jumpTarget.
            scrolled = true
            jumpTarget = RecyclerView.NO_POSITION
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // An emptied list forgets its page, so the first page after items return is selected anew.
        if (state.itemCount == 0) {
            settledPosition = RecyclerView.NO_POSITION
            cleanupRequested = false
        } else if (!state.isPreLayout) {
            dispatchSettled(afterLayout = true)
        }
        // A jump lasts for one layout only; later releases fall back to lastDelta.
        jumpTarget = RecyclerView.NO_POSITION
    }

    private fun dispatchSettled(afterLayout: Boolean) {
        // Layouts completed while the list is dragged or settling are ignored, because the later
        // change to idle reports the page instead.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val snapView = snapHelper.findSnapView(this) ?: return
        // The distance is the offset still needed to align snapView: [0, 120] means 120 px still
        // to go vertically.
        val distance = snapHelper.calculateDistanceToFinalSnap(this, snapView)
        // Not in place yet: the snap helper's own scroll follows and settles it.
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) return
        if (getChildAt(0) !== snapView && !afterLayout && !cleanupRequested) {
            // A page that has just left the screen is still attached before the settled one; a new
            // layout drops it, and its completion reports the page. A completed layout is taken
            // as it is.
            cleanupRequested = true
            requestLayout()
            return
        }
        cleanupRequested = false
        val position = getPosition(snapView)
        if (position == RecyclerView.NO_POSITION) return
        val previous = settledPosition
        val fromScroll = scrolled
        scrolled = false
        settledPosition = position
        // Compared with the previous settled page: going from 3 to 4 gives true, from 4 back to 3
        // gives false, settling again on the same page gives false, and the very first page counts
        // as next.
        val isNext = previous == RecyclerView.NO_POSITION || position > previous
        if (position != previous) listener?.onPageSelected(position)
        // fromScroll limits onPageScrolled to swipes and smooth scrolls, so a jump or the first
        // layout only produces onPageSelected. isBottom compares with itemCount - 1: position 9 of
        // 10 items is the bottom.
        if (fromScroll) listener?.onPageScrolled(position, position == itemCount - 1, isNext)
    }
}
