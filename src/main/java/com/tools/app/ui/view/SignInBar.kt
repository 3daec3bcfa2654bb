/*
 * Builds its whole view tree in code: a vertical card holds a header row (title and close button)
 * and a row of equal-width day cells, and the card sits at the bottom of this FrameLayout.
 * updateSignInDays is the one place where cell state is set; it also stores the count that the
 * close button later passes to the dismiss callback. setSignInBackground changes the card's
 * background, padding and side margins together, so the card and its spacing come and go as one.
 */
package com.tools.app.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.tao.zi.mtxjc.R
import com.tools.app.common.dpToPx

/**
 * The daily sign-in bar: a title, a close button and one cell for each of the 7 days, coloured once
 * that day is signed. The last cell is the VIP day. By default it is a card inset from its edges;
 * the Me page drops the card with setSignInBackground(null) and hides the close button.
 */
class SignInBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_sign_in_bar)
        // The paddings are in dp and converted to px here; setSignInBackground restores the same
        // values when a card is set again.
        setPadding(CARD_PADDING.dpToPx(), CARD_PADDING_V.dpToPx(), CARD_PADDING.dpToPx(), CARD_PADDING_V.dpToPx())
    }
    private val title = TextView(context).apply {
        setText(R.string.sign_in_bar_title)
        textSize = 13f
        setTextColor(ContextCompat.getColor(context, R.color.start_text_main))
    }
    private val close = ImageView(context).apply {
        setImageResource(R.drawable.ic_mtrl_chip_close_circle)
        setColorFilter(ContextCompat.getColor(context, R.color.start_text_sub))
        contentDescription = context.getString(R.string.close)
        // Passes the count from the last updateSignInDays call, which is 0 before any real count
        // is set.
        setOnClickListener { dismissCallback?.invoke(days) }
    }
    private val daysRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    /**
     * Created before init runs, so init only has to add them to the row.
     */
    private val cells = List(DAYS) { createCell() }
    private var days = 0
    private var dismissCallback: ((Int) -> Unit)? = null

    init {
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // A width of 0 with weight 1 lets the title take all the space left of the fixed 20dp
            // close button.
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(close, LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx()))
        }
        content.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Equal weights split the row into 7 equal cells; the 4dp left margin on every cell but
        // the first makes 6 gaps.
        cells.forEachIndexed { i, cell ->
            daysRow.addView(cell, LinearLayout.LayoutParams(0, 36.dpToPx(), 1f).apply {
                if (i > 0) leftMargin = 4.dpToPx()
            })
        }
        content.addView(daysRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = 6.dpToPx()
        })
        // At the foot of a taller bar, such as the launcher's, just above what it floats over.
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            leftMargin = CARD_MARGIN.dpToPx()
            rightMargin = CARD_MARGIN.dpToPx()
        })
        // Gives the cells their labels before the first real count arrives, so they never show
        // blank.
        updateSignInDays(0)
    }

    /** Called with the days signed in when the close button is tapped. */
    fun setDismissCallback(callback: (Int) -> Unit) {
        dismissCallback = callback
    }

    /** Marks the first [days] cells as signed. */
    fun updateSignInDays(days: Int) {
        this.days = days
        // With days = 3, cells 0 to 2 show as signed, cells 3 to 5 show days 4 to 6, and cell 6
        // shows the VIP label; a count of 7 or more marks every cell signed.
        cells.forEachIndexed { i, cell ->
            val signed = i < days
            // isSelected drives the cell's background and the colour state list set in createCell.
            cell.isSelected = signed
            cell.text = when {
                signed -> context.getString(R.string.sign_in_day_signed)
                i == DAYS - 1 -> context.getString(R.string.sign_in_day_vip)
                else -> context.getString(R.string.sign_in_day, i + 1)
            }
        }
    }

    /** The card behind the bar; null drops the card together with its inset and padding. */
    fun setSignInBackground(drawable: Drawable?) {
        content.background = drawable
        val padding = if (drawable == null) 0 else CARD_PADDING.dpToPx()
        val paddingV = if (drawable == null) 0 else CARD_PADDING_V.dpToPx()
        content.setPadding(padding, paddingV, padding, paddingV)
        val margin = if (drawable == null) 0 else CARD_MARGIN.dpToPx()
        // These are FrameLayout's LayoutParams, matching the way content was added in init.
        content.updateLayoutParams<LayoutParams> {
            leftMargin = margin
            rightMargin = margin
        }
    }

    fun setCloseVisible(visible: Boolean) {
        close.isVisible = visible
    }

    /** The space under the row of day cells, in pixels. */
    fun setDaysBottomMargin(margin: Int) {
        // Uses the LinearLayout.LayoutParams that daysRow was added with, so the top margin set in
        // init stays.
        daysRow.updateLayoutParams<LinearLayout.LayoutParams> { bottomMargin = margin }
    }

    private fun createCell() = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 11f
        background = ContextCompat.getDrawable(context, R.drawable.bg_sign_in_day)
        // A colour state list, so the text colour follows the cell's isSelected.
        setTextColor(ContextCompat.getColorStateList(context, R.color.sel_sign_in_day_text))
    }

    private companion object {
        const val DAYS = 7
        const val CARD_MARGIN = 12
        const val CARD_PADDING = 10
        const val CARD_PADDING_V = 8
    }
}
