/*
 * Close-button handler. It reports onUserClose with source one_key_login when a login callback is
 * registered, then quits the login page through the auth helper of the delegate's page.
 */
package app.login.ui;

import android.view.View;

import com.callaren.phonelogin.PhoneLoginHelper;

public final class CloseClickListener implements View.OnClickListener {
    public final LoginViewDelegate page;

    public CloseClickListener(LoginViewDelegate page) {
        this.page = page;
    }

    public final void onClick(View view) {
        if (PhoneLoginHelper.INSTANCE.getPlCallback() != null) {
            PhoneLoginHelper.INSTANCE.getPlCallback().onUserClose("one_key_login");
        }
        // Runs even when no callback is registered, so a tap on close always quits the page.
        page.page.authHelper.quitLoginPage();
    }
}
