package app.login.ui;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class InputCharFilter implements InputFilter {
    /**
     * Drops insertions made only of whitespace; returning null keeps any other input unchanged.
     */
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        boolean isEmpty = charSequence != null && StringsKt.isBlank(charSequence);
        return isEmpty ? "" : null;
    }
}
