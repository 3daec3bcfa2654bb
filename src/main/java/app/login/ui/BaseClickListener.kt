package app.login.ui

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A link span in the given colour, without underline. */
abstract class BaseClickListener(private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
