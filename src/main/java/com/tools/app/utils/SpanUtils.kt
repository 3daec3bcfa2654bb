/*
 * Accumulates styled text in a single SpannableStringBuilder. append records in start where the
 * newest piece begins, and every styling method spans from there to the current end, so styles
 * must follow the append they belong to. create returns that same builder rather than a copy, so
 * later calls still change text already handed out.
 */
package com.tools.app.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.TextView

/**
 * Builds styled text piece by piece: each setter styles the piece appended last. With a TextView,
 * click spans make it clickable.
 */
class SpanUtils(private val textView: TextView? = null) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this style.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** A blank of the given width in pixels. */
    fun appendSpace(size: Int): SpanUtils {
        // A single space stands in, and the span gives it a measured width of size px while
        // drawing nothing.
        append(" ")
        return span(object : ReplacementSpan() {
            override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?) = size
            override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {}
        })
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    /**
     * With isDp false, size is taken in pixels.
     */
    fun setFontSize(size: Int, isDp: Boolean = false) = span(AbsoluteSizeSpan(size, isDp))

    fun setClickSpan(color: Int, underline: Boolean, onClick: (View) -> Unit): SpanUtils {
        // LinkMovementMethod makes the TextView route touches to ClickableSpans. Without a
        // TextView the span is still styled, but the caller must set the movement method.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        return span(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)
            // Replaces the default link look, so the colour and underline come from the arguments.
            override fun updateDrawState(paint: TextPaint) {
                paint.color = color
                paint.isUnderlineText = underline
            }
        })
    }

    fun create(): SpannableStringBuilder = builder

    companion object {
        fun with(textView: TextView) = SpanUtils(textView)
    }
}
