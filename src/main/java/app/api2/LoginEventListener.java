/*
 * Declares the callbacks a login flow reports through: taps on each sign-in option with the source
 * page as pageFrom, back and close actions, privacy checks, page dismissal, and success or failure
 * with their codes and messages.
 */
package app.api2;

public interface LoginEventListener {

    void onHonorLoginClick(String pageFrom);

    void onSwitchLoginType(String pageFrom);

    void onBackPressed();

    void onOneKeyLoginPageFail(String aliCode, String aliMsg);

    void onLoginFail(String type, String code, String reason, String msg);

    void onWechatLoginClick(String pageFrom);

    void onUserClose(String pageFrom);

    void onLoginSuccess(String pageFrom);

    void onPageDismiss();

    void onHuaweiLoginClick(String pageFrom);

    void onLoginClick(String pageFrom);

    void onAliPayLoginClick(String pageFrom);

    void onPrivacyCheck();

    void onGetMsgAuthCodeFail(String code, String reason, String msg);

}
