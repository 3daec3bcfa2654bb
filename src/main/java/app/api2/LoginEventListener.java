package app.api2;

/**
 * Login page callbacks; the click listeners in this package pass "one_key_login" as pageFrom.
 */
public interface LoginEventListener {

    void onHonorLoginClick(String pageFrom);

    void onSwitchLoginType(String pageFrom);

    void onBackPressed();

    void onAgreementClick(String name, String url);

    void onDialogAgreementClick(String first, String second, String third, String fourth);

    void onWechatLoginClick(String pageFrom);

    void onCloseClick(String pageFrom);

    void onPageDismiss();

    void onHuaweiLoginClick(String pageFrom);

    void onLoginClick(String pageFrom);

    void onAliPayLoginClick(String pageFrom);

    void onPrivacyCheck();

    void onLoginResult(String pageFrom, String resultCode, String msg);

}
