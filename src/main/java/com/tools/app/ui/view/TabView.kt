/*
 * Lays out an icon above a label in code, the label's colour coming from a colour state list.
 * select sets the view's selected state, which LinearLayout passes on to its children, so the
 * icon's selector and the label's colour switch without being touched directly; it also turns the
 * label's fake bold on or off.
 */
package com.tools.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.common.dpToPx

/**
 * A tab of the launcher's tab bar: an icon over a label. The selected tab shows the selected state
 * of its icon (a state_selected selector) and label colour.
 */
class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val label = TextView(context).apply {
        textSize = 11f
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColorStateList(context, R.color.sel_tab_text))
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        minimumHeight = 56.dpToPx()
        addView(icon, LayoutParams(24.dpToPx(), 24.dpToPx()))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 3.dpToPx()
        })
    }

    fun setDataSource(@StringRes label: Int, @DrawableRes icon: Int) {
        this.label.setText(label)
        this.icon.setImageResource(icon)
    }

    /** Selecting the tab also selects its icon and label, which switch their drawable and colour. */
    fun select(selected: Boolean) {
        isSelected = selected
        label.paint.isFakeBoldText = selected
        // Changing the paint flag doesn't redraw the label by itself, hence the invalidate.
        label.invalidate()
    }
}
