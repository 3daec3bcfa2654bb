/*
 * Shows a mixed list in a RecyclerView where each position is either a Drama cell or a full-width
 * ad row, chosen by getItemViewType from the item's runtime type. setItems replaces the list with
 * a full refresh, while appendItems adds a page and reports only the inserted range. When the
 * adapter is attached to a grid, a span lookup gives ad rows the full span count. Each ad row view
 * loads a native ad once and stays in adViews until release destroys the ads, so the owning screen
 * calls release when it is done.
 */
package com.tools.app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.AdHelper
import com.tools.app.common.loadImage
import com.tools.app.common.openDramaDetail
import com.tools.app.common.roundCorners
import com.tools.app.databinding.ItemDramaBinding
import com.tools.app.databinding.ItemFeedAdBinding
import com.tools.app.db.Drama

/**
 * A grid of dramas. Items are Drama entries and ad markers: anything that is not a Drama is an
 * ad row, which spans the whole width of a grid and shows a native ad.
 */
class DramaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private companion object {
        const val TYPE_DRAMA = 0
        const val TYPE_AD = 1
    }

    /**
     * Holds Drama and ad-marker objects in display order; the positions in every notify call index
     * into this list.
     */
    private val items = mutableListOf<Any>()

    /** Ad rows whose ad was asked for; each gets one ad, destroyed by release(). */
    private val adViews = mutableSetOf<View>()
    private var onItemClick: ((Drama) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<Any>) {
        // The entries are copied into this list, so later changes to the caller's list don't reach
        // the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(list: List<Any>) {
        // With 20 items and 10 appended, start is 20 and positions 20 to 29 are reported as
        // inserted.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Without a listener, tapping a drama opens it. */
    fun setOnItemClickListener(listener: (Drama) -> Unit) {
        onItemClick = listener
    }

    /** Destroys the native ads of the ad rows. */
    fun release() {
        adViews.forEach { AdHelper.destroyAd(it) }
        adViews.clear()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is Drama) TYPE_DRAMA else TYPE_AD

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With any other layout manager it returns early and no span lookup is set.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 3, an ad takes 3 spans and a drama takes 1, so an ad always fills a
            // row of its own.
            override fun getSpanSize(position: Int) =
                if (getItemViewType(position) == TYPE_AD) layoutManager.spanCount else 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_AD) {
            return BaseViewHolderWithBinding(ItemFeedAdBinding.inflate(inflater, parent, false))
        }
        val binding = ItemDramaBinding.inflate(inflater, parent, false)
        // Rounded once when the holder is created; the same cover view is reused across binds.
        binding.cover.roundCorners(6f)
        return BaseViewHolderWithBinding(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a BaseViewHolderWithBinding, so the cast
        // holds.
        val binding = (holder as BaseViewHolderWithBinding<*>).binding
        if (binding is ItemDramaBinding) {
            val drama = items[position] as Drama
            binding.cover.loadImage(drama.coverImage, R.drawable.cover_placeholder)
            binding.name.text = drama.name
            // The listener is read at tap time, so a listener set after this row was bound still
            // applies.
            binding.root.setOnClickListener {
                val listener = onItemClick
                if (listener != null) listener(drama) else openDramaDetail(it.context, drama)
            }
        } else if (binding is ItemFeedAdBinding) {
            val container = binding.root
            // A recycled ad row keeps the ad it already shows.
            if (adViews.add(container)) {
                AdHelper.runDelayed(container) {
                    AdHelper.loadNativeAd(container, container.context.getString(R.string.native_vertical_sid))
                }
            }
        }
    }
}
