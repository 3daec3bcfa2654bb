/*
 * Base for a one-key login page. It holds the activity, the auth helper and four flags that turn
 * on the AliPay, Huawei, Honor and WeChat entries, all false until set. updateScreenOrientation
 * works out the screen size in dp and the display rotation.
 */
package app.login.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.callaren.phonelogin.PhoneLoginHelper;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class LoginPageConfig {
    public final Activity activity;
    public final PhoneNumberAuthHelper authHelper;
    public boolean aliPayEnabled = false;
    public boolean huaweiEnabled = false;
    public boolean honorEnabled = false;
    public boolean wechatEnabled = false;

    public LoginPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public final void updateScreenOrientation(int screenType) {
        // Pixels are divided by density and truncated, so 2400 px at density 2.75 gives 872 dp.
        // This needs PhoneLoginHelper.application to be set.
        int screenHeightDp = (int) (ScreenUtils.getScreenHeight(activity) / PhoneLoginHelper.application.getResources().getDisplayMetrics().density);
        int screenWidthDp = (int) (ScreenUtils.getScreenWidth(activity) / PhoneLoginHelper.application.getResources().getDisplayMetrics().density);
        int deviceOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            int requestedOrientation = activity.getRequestedOrientation();
        }
    }
}
