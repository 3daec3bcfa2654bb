/*
 * Keeps the full text in originalText and recomputes what the TextView shows in refresh whenever
 * the text, the line limit, a colour, the width or the expanded state changes. Measuring uses
 * StaticLayout with the view's own paint, spacing and font padding, so the counted lines match how
 * the text draws. A text is collapsible only when it needs more lines than collapsedLines at the
 * current width; otherwise the plain text shows and taps do nothing. The collapsed form comes from
 * shrinking the text one character at a time until it fits with its suffix.
 */
package com.tools.app.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.tao.zi.mtxjc.R

/**
 * A text that collapses to [setMaxLines] lines, ending in "… 展开"; a tap expands it to the whole
 * text followed by "收起", and another tap collapses it again. A text that fits needs no suffix.
 *
 * The width the text is laid out in comes from [initWidth] until the view has been measured, then
 * from the view itself; both less the horizontal padding.
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var originalText: CharSequence = ""
    /**
     * Int.MAX_VALUE means no limit until setMaxLines is called, so nothing collapses before then.
     */
    private var collapsedLines = Int.MAX_VALUE
    private var givenWidth = 0
    private var expanded = false
    private var openSuffixColor = Color.WHITE
    private var closeSuffixColor = Color.WHITE
    private val openSuffix = context.getString(R.string.expand_open)
    private val closeSuffix = context.getString(R.string.expand_close)

    /** False while the TextView constructor runs, when the fields above are not yet set. */
    private val ready = true

    init {
        setOnClickListener {
            if (isCollapsible()) {
                expanded = !expanded
                refresh()
            }
        }
    }

    /** The view's full width in px, used for the layout until the view has a measured width. */
    fun initWidth(width: Int) {
        givenWidth = width
        refresh()
    }

    /** The number of lines shown while collapsed. */
    override fun setMaxLines(maxLines: Int) {
        if (!ready) return
        // The limit is kept here and never passed to super, so the TextView itself doesn't clip
        // lines; 0 or a negative value becomes 1.
        collapsedLines = maxLines.coerceAtLeast(1)
        refresh()
    }

    fun setOpenSuffixColor(color: Int) {
        openSuffixColor = color
        refresh()
    }

    fun setCloseSuffixColor(color: Int) {
        closeSuffixColor = color
        refresh()
    }

    /** Sets the full text; the view shows it collapsed. */
    fun setOriginalText(text: CharSequence) {
        originalText = text
        expanded = false
        refresh()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the layout pass that changed the size finishes before the text is set again;
        // only a change of width affects wrapping.
        if (w != oldw) post { refresh() }
    }

    private fun textWidth(): Int {
        // Before measuring, initWidth(1080) with 16 px padding on each side gives 1080 - 16 - 16 =
        // 1048.
        val full = if (width > 0) width else givenWidth
        return full - paddingLeft - paddingRight
    }

    private fun isCollapsible(): Boolean {
        val width = textWidth()
        if (width <= 0 || originalText.isEmpty()) return false
        // Lays out the whole text: 5 lines against collapsedLines 3 is collapsible, 3 lines is
        // not.
        return layoutOf(originalText, width).lineCount > collapsedLines
    }

    private fun refresh() {
        if (!ready) return
        val width = textWidth()
        if (width <= 0 || originalText.isEmpty() || !isCollapsible()) {
            text = originalText
            return
        }
        text = if (expanded) {
            SpannableStringBuilder(originalText).append(' ').appendColored(closeSuffix, closeSuffixColor)
        } else {
            collapsedText(width)
        }
    }

    /** The longest start of the text that, with "… 展开" after it, fits in the collapsed lines. */
    private fun collapsedText(width: Int): CharSequence {
        val full = layoutOf(originalText, width)
        var end = full.getLineEnd(collapsedLines - 1)
        while (end > 0) {
            // trimEnd drops the spaces or line break at the cut, so the ellipsis follows the last
            // visible character.
            val candidate = build(originalText.subSequence(0, end).trimEnd())
            if (layoutOf(candidate, width).lineCount <= collapsedLines) return candidate
            end--
        }
        // Reached only when even one character with the suffix overflows; the suffix then shows
        // alone.
        return build("")
    }

    private fun build(head: CharSequence): CharSequence =
        SpannableStringBuilder(head).append("… ").appendColored(openSuffix, openSuffixColor)

    private fun SpannableStringBuilder.appendColored(part: String, color: Int): SpannableStringBuilder {
        val start = length
        append(part)
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking this colour.
        setSpan(ForegroundColorSpan(color), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    private fun layoutOf(text: CharSequence, width: Int): StaticLayout =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .setIncludePad(includeFontPadding)
                .build()
        } else {
            // The older constructor takes the spacing multiplier before the extra spacing, the
            // reverse of setLineSpacing's argument order.
            @Suppress("DEPRECATION")
            StaticLayout(
                text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, includeFontPadding
            )
        }
}
