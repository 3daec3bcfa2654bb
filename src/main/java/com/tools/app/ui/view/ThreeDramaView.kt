/*
 * Fills a vertical category row from a bound layout. Three drama cells are inflated once in init
 * and added with equal weight to binding.cells, and setData afterwards only rebinds them. Each
 * cell's click listener captures its index and looks it up in the current dramas list at click
 * time, so the listeners stay valid across setData calls without being registered again.
 */
package com.tools.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.tao.zi.mtxjc.R
import com.tools.app.common.dpToPx
import com.tools.app.common.loadImage
import com.tools.app.common.roundCorners
import com.tools.app.databinding.ItemDramaBinding
import com.tools.app.databinding.ViewThreeDramaBinding
import com.tools.app.db.Drama

/**
 * A category row: the category's name with an "all" link, then up to three dramas side by side.
 */
class ThreeDramaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewThreeDramaBinding
    private val cells: List<ItemDramaBinding>
    private var dramas: List<Drama> = emptyList()
    private var onItemClick: ((Drama) -> Unit)? = null
    private var onAllClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        setPadding(0, 0, 0, 12.dpToPx())
        val inflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the inflated views to this row, below the padding set
        // just above.
        binding = ViewThreeDramaBinding.inflate(inflater, this)
        val gap = 10.dpToPx()
        // Exactly three cells, matching take(3) in setData. Each cell has zero width and weight 1,
        // so the three share the width equally, with a 10dp start margin on every cell after the
        // first.
        cells = List(3) { i ->
            ItemDramaBinding.inflate(inflater, binding.cells, false).also { cell ->
                cell.cover.roundCorners(6f)
                cell.root.setOnClickListener {
                    // The index is read against the list at click time, and getOrNull makes a cell
                    // without a drama ignore the tap.
                    dramas.getOrNull(i)?.let { drama -> onItemClick?.invoke(drama) }
                }
                binding.cells.addView(cell.root, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                    if (i > 0) marginStart = gap
                })
            }
        }
        binding.all.setOnClickListener { onAllClick?.invoke() }
        // Starting empty keeps the cell row gone until data arrives.
        setData(emptyList())
    }

    fun setGroupName(name: String) {
        binding.groupName.text = name
    }

    /**
     * Shows the first three dramas of the list, replacing those shown before. Cells without a
     * drama keep their place but are hidden; with no drama at all the row of cells is gone.
     */
    fun setData(list: List<Drama>) {
        dramas = list.take(3)
        // GONE removes the row's space entirely. Empty cells below are only INVISIBLE, so the
        // filled cells keep their third of the width: with one drama, cell 0 keeps its third and
        // cells 1 and 2 stay as blank space.
        binding.cells.visibility = if (dramas.isEmpty()) View.GONE else View.VISIBLE
        cells.forEachIndexed { i, cell ->
            val drama = dramas.getOrNull(i)
            if (drama == null) {
                cell.root.visibility = View.INVISIBLE
            } else {
                cell.root.visibility = View.VISIBLE
                cell.cover.loadImage(drama.coverImage, R.drawable.cover_placeholder)
                cell.name.text = drama.name
            }
        }
    }

    fun setOnItemClick(listener: (Drama) -> Unit) {
        onItemClick = listener
    }

    fun setOnAllClick(listener: () -> Unit) {
        onAllClick = listener
    }
}
