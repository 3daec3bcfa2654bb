/*
 * Receives the phone number pre-fetch result and only logs it under the PhoneLoginHelper tag: the
 * error JSON on failure and the accessId on success.
 */
package app.login.ui

import com.mobile.auth.gatewayauth.PreLoginResultListener

/**
 * 预取号回调
 */
class PreLoginResultHandler : PreLoginResultListener {
    // 预取号失败
    override fun onTokenFailed(accessId: String, errorJson: String) {
        AuthLogger.logWithTag(
            "PhoneLoginHelper",
            "预取号失败(不影响之后正确取号)：, $errorJson"
        )
    }

    // 预取号成功
    override fun onTokenSuccess(accessId: String) {
        AuthLogger.logWithTag(
            "PhoneLoginHelper",
            "$accessId"
        )
    }
}
