/*
 * Reads systemBarEdge once at construction, and on every insets pass recomputes one padding from
 * the padding captured at construction plus the system-bar inset, so repeated passes never add up.
 * Attaching asks for a fresh pass, so a view added after the first dispatch still gets its insets.
 */
package com.tools.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import com.tao.zi.mtxjc.R

/**
 * A LinearLayout for a bar at the top or the bottom of a screen that draws under the system bars:
 * it adds the status bar's inset to its top padding (systemBarEdge="top", the default) or the
 * navigation bar's inset to its bottom padding (systemBarEdge="bottom"). The insets pass on
 * unchanged to the views after it.
 */
class SystemBarLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val edge: Int
    /**
     * Captured from the XML padding before any insets are applied; a later outside change to the
     * top or bottom padding is replaced on the next pass.
     */
    private val basePaddingTop = paddingTop
    private val basePaddingBottom = paddingBottom

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SystemBarLinearLayout)
        // Any value other than EDGE_TOP is treated as the bottom edge.
        edge = a.getInt(R.styleable.SystemBarLinearLayout_systemBarEdge, EDGE_TOP)
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestApplyInsets()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val bars = WindowInsetsCompat.toWindowInsetsCompat(insets, this)
            .getInsets(WindowInsetsCompat.Type.systemBars())
        if (edge == EDGE_TOP) {
            setPadding(paddingLeft, basePaddingTop + bars.top, paddingRight, paddingBottom)
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, basePaddingBottom + bars.bottom)
        }
        return insets
    }

    private companion object {
        const val EDGE_TOP = 0
    }
}
