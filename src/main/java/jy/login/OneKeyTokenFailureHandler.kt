package jy.login

import android.app.Activity
import app.login.ui.AuthLogger
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.PlNoteLoginActivity
import onekey.ui.OneKeyThemeLoader

/**
 * Any throwable is treated as a network error and falls back to SMS login, like the success
 * handler's failure path.
 */
fun onTokenFailureFactory(activity: Activity): (Throwable) -> Unit = { error ->
    PhoneLoginHelper.mPlCallback?.onDialogAgreementClick("one_key_login", "-1", "-1", "net_err")
    AuthLogger.log("失败 = ${error.message} ")
    PlNoteLoginActivity.launchNoteLogin(activity, 4)
    OneKeyThemeLoader.authHelper?.quitLoginPage()
}
