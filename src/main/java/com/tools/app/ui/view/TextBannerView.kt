/*
 * Shows a vertical ticker of search words on a ViewFlipper. setData swaps the list, and showWords
 * rebuilds one TextView child per word, or a single hint child when there are none. The flipper
 * then slides between the children. A click reads displayedChild, which matches the word index
 * because the children are rebuilt from words in list order.
 */
package com.tools.app.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.common.dpToPx

/**
 * The search box of the top bar: cycles through the hot words, one at a time, scrolling up every
 * few seconds. A tap reports the word on show and its index; with no words yet it shows a hint and
 * a tap reports an empty word with index -1.
 */
class TextBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    private var words: List<String> = emptyList()
    private var itemClickListener: ((String, Int) -> Unit)? = null

    init {
        flipInterval = FLIP_INTERVAL
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
        setOnClickListener {
            // displayedChild equals the word index because showWords adds exactly one child per
            // word, in order. With no words, only the hint child exists and the index is not used.
            val index = displayedChild
            if (words.isEmpty()) itemClickListener?.invoke("", -1)
            else itemClickListener?.invoke(words[index], index)
        }
        showWords()
    }

    fun setData(data: List<String>) {
        // Compares the lists by content, so passing the same words again keeps the flipper on its
        // current word instead of restarting from the first.
        if (data == words) return
        // toList keeps a private copy, so later changes to the caller's list cannot move the words
        // out of step with the children.
        words = data.toList()
        showWords()
    }

    fun setItemOnClickListener(listener: (String, Int) -> Unit) {
        itemClickListener = listener
    }

    private fun showWords() {
        // Flipping is stopped before the children are replaced, so the flipper does not advance
        // during the rebuild.
        stopFlipping()
        removeAllViews()
        if (words.isEmpty()) {
            addView(createItem(context.getString(R.string.text_banner_hint), false))
        } else {
            words.forEach { addView(createItem(it, true)) }
        }
        // A single child has nothing to cycle to, so flipping restarts only with two or more
        // words.
        if (words.size > 1) startFlipping()
    }

    /**
     * Builds one ticker row. isWord picks the main text colour for real words and the secondary
     * colour for the hint, while the search icon is always tinted with the secondary colour.
     */
    private fun createItem(text: String, isWord: Boolean) = TextView(context).apply {
        this.text = text
        textSize = 14f
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
        setTextColor(ContextCompat.getColor(context, if (isWord) R.color.start_text_main else R.color.start_text_sub))
        compoundDrawablePadding = 6.dpToPx()
        // mutate gives this row its own drawable state, so the tint does not reach other users of
        // the same resource. setCompoundDrawables needs the explicit 18dp bounds set before it is
        // called.
        AppCompatResources.getDrawable(context, R.drawable.abc_ic_search_api_material)?.mutate()?.let {
            it.setTint(ContextCompat.getColor(context, R.color.start_text_sub))
            it.setBounds(0, 0, 18.dpToPx(), 18.dpToPx())
            setCompoundDrawables(it, null, null, null)
        }
    }

    /**
     * The fractions are of the view's own height. slide(1f, 0f) brings the incoming word up from
     * one full height below, and slide(0f, -1f) pushes the outgoing word one height above, so both
     * move upward together.
     */
    private fun slide(fromY: Float, toY: Float): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = SLIDE_DURATION }

    private companion object {
        /**
         * Milliseconds from one flip to the next. The 400 ms slide starts each interval, which
         * leaves every word at rest for about 2.6 s.
         */
        const val FLIP_INTERVAL = 3000
        const val SLIDE_DURATION = 400L
    }
}
