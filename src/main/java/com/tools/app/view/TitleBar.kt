/*
 * Builds a horizontal bar in code from three children: a white-tinted back icon that finishes the
 * hosting activity, a bold one-line title, and an empty spacer. The back button and the spacer
 * share one 48dp size, so the weighted title between them sits centred on the bar. The setTitle
 * overloads only change that title's text.
 */
package com.tools.app.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.common.dpToPx
import com.tools.app.common.findActivity

/**
 * A screen's title bar: a back button that finishes the activity, and the title centred. Its
 * height comes from the layout.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val white = ContextCompat.getColor(context, R.color.white)
        // 48dp converted to pixels once and used for both squares; e.g. on a 360dp-wide bar the
        // title gets the 264dp left between the two 48dp squares.
        val buttonSize = 48.dpToPx()

        val back = ImageView(context).apply {
            setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material))
            imageTintList = ColorStateList.valueOf(white)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = context.getString(R.string.title_back)
            // When no activity can be found from this view's context, the tap does nothing.
            setOnClickListener { findActivity()?.finish() }
        }
        addView(back, LayoutParams(buttonSize, buttonSize))

        titleView = TextView(context).apply {
            setTextColor(white)
            textSize = 17f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            maxLines = 1
            // A long title stays on one line and ends in an ellipsis instead of growing the bar.
            ellipsize = TextUtils.TruncateAt.END
        }
        // Width 0 with weight 1 makes the title take whatever width the fixed-size back button and
        // spacer leave.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        // As wide as the back button, so the title stays in the middle of the bar.
        addView(View(context), LayoutParams(buttonSize, buttonSize))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitle(@StringRes title: Int) {
        titleView.setText(title)
    }
}
