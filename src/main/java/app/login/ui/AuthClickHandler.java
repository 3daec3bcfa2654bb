/*
 * Handles the click events the gateway auth SDK raises on the one-key auth page by switching on a
 * string code. Each event's JSON payload is parsed first. Three codes quit the login page, one
 * stores the checkbox state in PhoneLoginHelper, and two open a protocol page with the url and
 * name from the payload. Any other code is only logged, together with its payload.
 */
package app.login.ui;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.phonelogin.PhoneLoginHelper;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthClickHandler implements AuthUIControlClickListener {
    public final OneKeyAuthUi page;

    public AuthClickHandler(OneKeyAuthUi page) {
        this.page = page;
    }

    /**
     * An empty jsonString or malformed JSON gives an empty object, so opt calls return their
     * defaults.
     */
    public final void onClick(String code, Context context, String jsonString) {
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                jsonObj = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            jsonObj = new JSONObject();
        }
        // Codes 700000, 700010 and 700011 all end in quitLoginPage. 700001 only logs, and 700002
        // does nothing at all.
        switch (code) {
            case "700001":
                AuthLogger.log("DialogBottomConfig", "点击了授权页默认切换其他登录方式");
                break;
            case "700002":
                break;
            case "700000":
                AuthLogger.log("DialogBottomConfig", "点击了授权页默认返回按钮");
                page.authHelper.quitLoginPage();
                break;
            case "700003":
                // optBoolean gives false when the payload has no isChecked key, so an empty or
                // malformed payload records the box as unchecked.
                boolean isChecked = jsonObj.optBoolean("isChecked"); // 勾选框状态
                // 在这里处理勾选状态的改变事件，isChecked表示当前的勾选状态
                PhoneLoginHelper.INSTANCE.setOneKeyPrivacyState(isChecked); // 记录自定义隐私条款按钮状态
                AuthLogger.log("DialogBottomConfig", "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                break;
            case "700009":
                String tempName = jsonObj.optString("name");
                String tempUrl = jsonObj.optString("url");
                AuthLogger.log("DialogBottomConfig", "二次弹窗点击协议，name: " + tempName + ", url: " + tempUrl);
                // 700009 and 700004 both open the same protocol page; a missing url or name
                // arrives here as an empty string, because optString defaults to "".
                page.openProtocolPage(tempUrl, tempName);
                break;
            case "700004":
                String name = jsonObj.optString("name");
                String url = jsonObj.optString("url");
                AuthLogger.log("DialogBottomConfig", "点击协议，name: " + name + ", url: " + url);
                page.openProtocolPage(url, name);
                break;
            case "700010":
                AuthLogger.log("DialogBottomConfig", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                page.authHelper.quitLoginPage();
                break;
            case "700011":
                AuthLogger.log("DialogBottomConfig", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                page.authHelper.quitLoginPage();
                break;
            default:
                // There is no separator between the code and "jsonObj", so code 700099 logs as
                // "code 700099jsonObj = {}".
                AuthLogger.log("DialogBottomConfig", "code " + code + "jsonObj = " + jsonObj.toString());
                break;
        }
    }
}
