/*
 * Forwards a tap on the Honor entry to onHonorLoginClick of the registered login callback, tagged
 * one_key_login; with no callback set, the tap does nothing.
 */
package app.login.ui;

import android.view.View;

import com.callaren.phonelogin.PhoneLoginHelper;

public final class HonorClickListener implements View.OnClickListener {
    public final void onClick(View view) {
        if (PhoneLoginHelper.INSTANCE.getPlCallback() != null) {
            PhoneLoginHelper.INSTANCE.getPlCallback().onHonorLoginClick("one_key_login");
        }
    }
}
