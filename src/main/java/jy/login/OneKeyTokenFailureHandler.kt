/*
 * Builds an error handler that reports a network failure to the login callback, logs the message,
 * opens SMS login and closes the one-key page.
 */
package jy.login

import android.app.Activity
import app.login.ui.AuthLogger
import com.callaren.phonelogin.PhoneLoginHelper
import app.login.ui.NoteLoginLauncher
import onekey.ui.OneKeyThemeLoader

fun onTokenFailureFactory(activity: Activity): (Throwable) -> Unit = { error ->
    PhoneLoginHelper.mPlCallback?.onLoginFail("one_key_login", "-1", "-1", "net_err")
    AuthLogger.log("失败 = ${error.message} ")
    NoteLoginLauncher.launchNoteLogin(activity)
    OneKeyThemeLoader.authHelper?.quitLoginPage()
}
