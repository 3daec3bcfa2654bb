/*
 * Handles the gateway token result. A failure is only logged under the PhoneLoginHelper tag. A
 * success is logged and then parsed, and PhoneAuthCoroutine is launched on the main dispatcher.
 */
package app.login.ui

import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import jy.login.PhoneAuthCoroutine
import kotlinx.coroutines.launch

/**
 * 获取 token 回调
 */
class TokenResultHandler : TokenResultListener {
    // 获取 token 失败
    override fun onTokenFailed(s: String) {
        AuthLogger.logWithTag(
            "PhoneLoginHelper",
            s
        )
    }

    // 获取 token 成功
    override fun onTokenSuccess(s: String) {
        try {
            AuthLogger.logInfo("初始化时检查环境成功 checkEnvAvailable true：$s")
            // The coroutine starts only when the parsed code is empty; any other code stops after
            // the log line. A parse error from TokenRet.fromJson is caught below and only printed.
            if ("" == TokenRet.fromJson(s).code) {
                kotlinx.coroutines.MainScope().launch(
                    kotlinx.coroutines.Dispatchers.Main,
                    block = PhoneAuthCoroutine()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
