/*
 * Keeps the binding's submit button enabled only while the input holds some non-whitespace text: "
 * " disables it and " a1" enables it.
 */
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
     * Runs after every edit; a null editable is treated as empty and also disables the button.
     */
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            boolean blank = StringsKt.isBlank(editable.toString());
            page.btnGetSubmit.setEnabled(!blank);
        } else {
            page.btnGetSubmit.setEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
