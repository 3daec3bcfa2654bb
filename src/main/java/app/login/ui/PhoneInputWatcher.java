package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import jy.login.LoginPageBinding;

import kotlin.text.StringsKt;

public final class PhoneInputWatcher implements TextWatcher {

    public final LoginPageBinding page;

    public PhoneInputWatcher(LoginPageBinding loginPageBinding) {
        this.page = loginPageBinding;
    }

    /**
     * The submit button is enabled only while the text holds a non-whitespace character; null text
     * disables it.
     */
    public final void afterTextChanged(Editable editable) {
        Editable currentText = editable;
        if (currentText != null) {
            // Input made only of spaces, such as "   ", counts as blank.
            boolean content = StringsKt.isBlank(currentText.toString());
            page.btnGetSubmit.setEnabled(!content);
        } else {
            page.btnGetSubmit.setEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
