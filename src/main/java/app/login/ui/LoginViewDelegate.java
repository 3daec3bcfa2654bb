/*
 * Binds the custom views of the one-key auth page once the auth SDK creates them. The close button
 * quits the page, the SMS entry gets a SmsClickListener, and the Honor, Huawei, AliPay and WeChat
 * entries each pass taps to the login callback.
 */
package app.login.ui;

import android.view.View;

import com.callaren.phonelogin.R;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public final class LoginViewDelegate extends AbstractPnsViewDelegate {
    public final OneKeyAuthUi page;

    public LoginViewDelegate(OneKeyAuthUi page) {
        this.page = page;
    }

    /**
     * Third-party entries are shown only when their flag on the page is set, else hidden;
     * listeners are attached either way.
     */
    public final void onViewCreated(View view) {
        // 按钮点击监听
        View closeView = this.findViewById(R.id.ivPlClose);
        // The listener receives this delegate and reaches the auth helper through its page field.
        CloseClickListener closeListener = new CloseClickListener(this);
        closeView.setOnClickListener(closeListener);
        View honorView = this.findViewById(R.id.llPlHonorLogin);
        // This variable is reused for every entry. Each branch assigns it before use, so no value
        // carries over from the previous entry.
        int visibility;
        if (page.honorEnabled) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        honorView.setVisibility(visibility);
        honorView.setOnClickListener(new HonorClickListener());
        View huaweiView = this.findViewById(R.id.llPlHuaWeiLogin);
        if (page.huaweiEnabled) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        huaweiView.setVisibility(visibility);
        huaweiView.setOnClickListener(new HuaweiClickListener());
        // The SMS entry has no flag, so its visibility is whatever the layout declares.
        View smsView = this.findViewById(R.id.llPlSmsLogin);
        SmsClickListener smsListener = new SmsClickListener(this);
        smsView.setOnClickListener(smsListener);
        // Every id looked up here must exist in the layout the SDK inflated; a null view would
        // throw on the next call.
        View aliPayView = this.findViewById(R.id.llPLAliPayLogin);
        if (page.aliPayEnabled) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        aliPayView.setVisibility(visibility);
        aliPayView.setOnClickListener(new AliPayClickListener());
        View wechatView = this.findViewById(R.id.llPlWX);
        // Same rule as the other entries, written as a default plus an override: VISIBLE unless
        // wechatEnabled is false.
        visibility = View.VISIBLE;
        if (!page.wechatEnabled) {
            visibility = View.GONE;
        }
        wechatView.setVisibility(visibility);
        wechatView.setOnClickListener(new WechatClickListener());
    }
}
