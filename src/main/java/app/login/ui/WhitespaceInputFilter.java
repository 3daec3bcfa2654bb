/*
 * Rejects any inserted text that is blank, such as a typed tab or space, by returning "". For
 * other text it returns null, so "a b" stays whole.
 */
package app.login.ui;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class WhitespaceInputFilter implements InputFilter {
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isEmpty = source != null && StringsKt.isBlank(source);
        return isEmpty ? "" : null;
    }
}
