/*
 * Gives each LoginEventListener callback an empty body, so a subclass or anonymous object
 * overrides only the login events it cares about and the others do nothing.
 */
package app.api2

/**
 * This class is open rather than abstract, so it can also be created as-is to act as a listener
 * that ignores every event.
 */
open class PhoneLoginCallbackAdapter:LoginEventListener{
    override fun onPageDismiss() {

    }

    override fun onAliPayLoginClick(type: String) {

    }

    override fun onHonorLoginClick(type: String) {

    }

    override fun onHuaweiLoginClick(type: String) {

    }

    override fun onBackPressed() {

    }

    override fun onWechatLoginClick(type: String) {
    }

    /**
     * Receives the login type with a code, a reason and a message, and by default drops them.
     */
    override fun onLoginFail(
        type: String,
        code: String,
        reason: String,
        msg: String
    ) {

    }

    override fun onOneKeyLoginPageFail(aliCode: String, aliMsg: String) {

    }

    override fun onPrivacyCheck() {

    }

    override fun onLoginClick(type: String) {

    }

    override fun onSwitchLoginType(type: String) {
    }

    override fun onUserClose(type: String) {
    }

    override fun onLoginSuccess(type: String) {
    }

    override fun onGetMsgAuthCodeFail(code: String, reason: String, msg: String) {

    }
}
