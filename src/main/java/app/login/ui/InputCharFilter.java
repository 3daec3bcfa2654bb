/*
 * Rejects any inserted text that is blank, such as a typed space, by returning "". For other text
 * it returns null, which keeps it as typed, so "a b" is kept whole.
 */
package app.login.ui;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class InputCharFilter implements InputFilter {
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isEmpty = source != null && StringsKt.isBlank(source);
        return isEmpty ? "" : null;
    }
}
