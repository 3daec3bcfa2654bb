/*
 * Shows two ThreeDramaView rows, recently played and followed, inside a vertical scroll, fed from
 * the activity-scoped MainViewModel's recentlyData and followData. Tapping a drama opens its
 * detail, and a row's all action opens FeedActivity with that row's type string.
 */
package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import com.tao.zi.mtxjc.R
import com.tools.app.base.BaseFragment
import com.tools.app.common.dpToPx
import com.tools.app.common.observe
import com.tools.app.common.openDramaDetail
import com.tools.app.mvi.MainUiState
import com.tools.app.mvi.MainViewModel
import com.tools.app.ui.view.ThreeDramaView

/** The DRAW tab: the dramas watched lately and those followed, each with its whole list. */
class DrawFragment : BaseFragment() {
    /**
     * Scoped to the activity, so this tab reads the same state as the activity and the other tabs
     * that share it.
     */
    private val viewModel: MainViewModel by activityViewModels()

    private fun row(name: Int, type: String) = ThreeDramaView(requireContext()).apply {
        setGroupName(getString(name))
        setOnItemClick { openDramaDetail(hostActivity, it) }
        setOnAllClick { FeedActivity.startByType(hostActivity, type) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recent = row(R.string.recently_play, "history")
        val follow = row(R.string.my_follow, "follow")
        // Both rows are built before the observers are set, so every update lands on an existing
        // view.
        viewModel.state.observe(this, MainUiState::recentlyData) { recent.setData(it) }
        viewModel.state.observe(this, MainUiState::followData) { follow.setData(it) }
        return NestedScrollView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.page_dark))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // 48dp of top padding and none at the bottom; each row takes the full width and
                // its own height.
                setPadding(12.dpToPx(), 48.dpToPx(), 12.dpToPx(), 0)
                addView(recent, MATCH_PARENT, WRAP_CONTENT)
                addView(follow, MATCH_PARENT, WRAP_CONTENT)
            }, MATCH_PARENT, WRAP_CONTENT)
        }
    }
}
