package app.login.ui;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class ZeroWidthInputFilter implements InputFilter {
    /**
     * Same rule as InputCharFilter: whitespace-only insertions are dropped and anything else is
     * kept.
     */
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        boolean isEmpty = charSequence != null && StringsKt.isBlank(charSequence);
        return isEmpty ? "" : null;
    }
}
