/*
 * Computes per-item offsets from the item's span index and span size in a GridLayoutManager,
 * falling back to one column when the layout manager is another kind.
 */
package com.tools.app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.app.common.dpToPx

/**
 * Even spacing for a grid: the same gap between columns, between rows and at the edges. Items
 * that span several columns (ad rows) get the edge gaps of the columns they cover.
 */
class GridSpaceDecoration : RecyclerView.ItemDecoration() {
    private val space = 12.dpToPx()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items without an adapter position, such as ones being removed, keep the offsets passed
        // in.
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 1
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanIndex = (params?.spanIndex ?: 0).coerceAtLeast(0)
        val spanSize = params?.spanSize?.takeIf { it > 0 } ?: 1

        // Column c of n gets space*(n-c)/n on the left and space*(c+1)/n on the right, so every
        // gap adds up to one space.
        outRect.left = space - spanIndex * space / spanCount
        // With 3 columns and space 12: column 0 gets 12 left and 4 right, column 1 gets 8 and 8,
        // column 2 gets 4 and 12, and an ad spanning all 3 gets 12 and 12.
        outRect.right = (spanIndex + spanSize) * space / spanCount
        val firstRow = layoutManager?.spanSizeLookup?.getSpanGroupIndex(position, spanCount)?.let { it == 0 }
            ?: (position == 0)
        // Only the first span group gets a top gap; every item gets one below, which provides the
        // gap between rows.
        outRect.top = if (firstRow) space else 0
        outRect.bottom = space
    }
}
