/*
 * Sets a span after removing any span of the same class that has exactly the same start, end and
 * flags, so calling twice replaces the span instead of stacking it. Overlapping spans that differ
 * are kept.
 */
package app.text;

import android.text.Spannable;

@Deprecated
public final class SpanUtils2 {

    public static void replaceSpan(Spannable spannable, Object newSpan, int start, int end, int flags){
        Object[] oldSpans = spannable.getSpans(start, end, newSpan.getClass());
        for (Object oldSpan : oldSpans) {
            if (spannable.getSpanStart(oldSpan) == start && spannable.getSpanEnd(oldSpan) == end && spannable.getSpanFlags(oldSpan) == flags){
                spannable.removeSpan(oldSpan);
            }
        }
        spannable.setSpan(newSpan, start, end, flags);
    }
}
