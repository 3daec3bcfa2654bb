/*
 * Forwards a tap on the AliPay entry to onAliPayLoginClick of the registered login callback,
 * tagged one_key_login; with no callback set, the tap does nothing.
 */
package app.login.ui;

import android.view.View;

import com.callaren.phonelogin.PhoneLoginHelper;

public final class AliPayClickListener implements View.OnClickListener {
    public final void onClick(View view) {
        if (PhoneLoginHelper.INSTANCE.getPlCallback() != null) {
            PhoneLoginHelper.INSTANCE.getPlCallback().onAliPayLoginClick("one_key_login");
        }
    }
}
