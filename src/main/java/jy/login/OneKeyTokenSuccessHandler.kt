/*
 * Builds a handler that casts its input to a one-key login result. On code 200 it reports success
 * and closes the one-key page. Any other code is reported with the server's code and message, and
 * a missing code is reported as a network error.
 */
package jy.login

import android.app.Activity
import app.login.ui.AuthLogger
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import app.login.ui.NoteLoginLauncher
import onekey.ui.OneKeyThemeLoader

fun onTokenSuccessFactory(activity: Activity): (Any?) -> Unit = factory@{ result ->
    val loginResultBean = result as OneKeyLoginResultBean?
    AuthLogger.log("成功 = $loginResultBean} ")
    // Only a non-null result whose message carries code 200 counts as success; this path returns
    // early and skips the SMS fallback below.
    if (loginResultBean != null && loginResultBean.message != null && loginResultBean.message?.code == 200) {
        PhoneLoginHelper.run {
            AuthLogger.logInfo("PhoneLoginHelper", "onTokenSuccess onSuccess and refresh")
            mPlCallback?.onLoginSuccess("one_key_login")
            OneKeyThemeLoader.authHelper?.quitLoginPage()
        }
        return@factory
    }
    // The code is null when the result, its message or the code itself is missing, and all of
    // these take the network-error branch.
    val code = loginResultBean?.message?.code
    if (code != null) {
        PhoneLoginHelper.run {
            AuthLogger.logInfo("PhoneLoginHelper", "onTokenSuccess onSuccess fail ${loginResultBean?.message}")
            val resultCode = loginResultBean?.message?.code.toString()
            // Kotlin's nullable toString turns a missing messageInfo into the text "null".
            val messageInfo = loginResultBean?.message?.messageInfo.toString()
            mPlCallback?.onLoginFail("one_key_login", resultCode, messageInfo, "")
        }
    } else {
        PhoneLoginHelper.run {
            AuthLogger.logInfo("PhoneLoginHelper", "onTokenSuccess onSuccess fail NET_ERR_CODE")
            mPlCallback?.onLoginFail("one_key_login", "-1", "-1", "net_err")
        }
    }
    // Every non-200 path falls back to SMS login, then closes the one-key page.
    NoteLoginLauncher.launchNoteLogin(activity)
    OneKeyThemeLoader.authHelper?.quitLoginPage()
}
