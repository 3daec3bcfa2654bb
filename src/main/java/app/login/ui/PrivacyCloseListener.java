/*
 * Custom SDK control callback that calls quitPrivacyPage on the auth helper of the one-key auth
 * page when tapped.
 */
package app.login.ui;

import android.content.Context;

import com.mobile.auth.gatewayauth.CustomInterface;

public final class PrivacyCloseListener implements CustomInterface {
    public final OneKeyAuthUi page;

    public PrivacyCloseListener(OneKeyAuthUi page) {
        this.page = page;
    }

    public final void onClick(Context context) {
        page.authHelper.quitPrivacyPage();
    }
}
