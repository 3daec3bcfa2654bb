/*
 * Submits a phone number and the entered verification code as an SMS login while loading is shown,
 * then reports the outcome to the login callback. A 200 code reports success and closes both the
 * one-key page and the hosting activity. Other codes pass on the server's code and message. A
 * missing result or message ends in a network-error report.
 */
package jy.login

import app.login.ui.AuthLogger
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import kotlinx.coroutines.CancellationException
import onekey.ui.OneKeyThemeLoader

suspend fun submitVerifyCode(
    fragment: PlVerifyInputFrag,
    verifyPhone: String,
    inputVerifyCode: String,
) {
    fragment.showLoading()
    val onekeyLoginRequestBean = OneKeyLoginRequestBean().also {
        it.phoneNumber = verifyPhone
        it.verifyCode = inputVerifyCode
    }
    // The verification code is a login credential and is not written to the log.
    AuthLogger.logDebug("PhoneLoginHelper", "submitVerify:${onekeyLoginRequestBean.phoneNumber}")
    val oneKeyLoginResultBean = try {
        createLoginApi()
            ?.login(
                PhoneLoginHelper.params.getPackageName(),
                PhoneLoginHelper.params.getAccessToken(),
                "android",
                8,
                onekeyLoginRequestBean,
            )
    } catch (e: CancellationException) {
        // The page was left: no result to report, only the loading to hide.
        fragment.hideLoading()
        throw e
    } catch (e: Exception) {
        null
    }
    AuthLogger.logDebug("PhoneLoginHelper", "checkVerifyCode:${oneKeyLoginResultBean?.message?.code ?: -100}")
    val code = oneKeyLoginResultBean?.message?.code
    val callbackMessage = oneKeyLoginResultBean?.message
    val callbackSucceeded = oneKeyLoginResultBean != null && callbackMessage != null
    // callbackHandled is false when the result or message is missing, or when the code is not 200
    // and mPlCallback is null.
    val callbackHandled = callbackSucceeded && run {
        if (code == 200) {
            PhoneLoginHelper.mPlCallback?.onLoginSuccess("sms_login")
            // Exceptions thrown while closing the pages are swallowed, so the success path still
            // yields true and skips the network-error report.
            try {
                OneKeyThemeLoader.authHelper?.quitLoginPage()
                fragment.requireActivity().finish()
            } catch (e: Exception) {
            }
            true
        } else {
            PhoneLoginHelper.mPlCallback?.let {
                it.onLoginFail(
                    "sms_login",
                    code.toString(),
                    oneKeyLoginResultBean?.message?.messageInfo.toString(),
                    ""
                )
                true
            } ?: false
        }
    }
    if (!callbackHandled) {
        PhoneLoginHelper.mPlCallback?.onLoginFail("sms_login", "-1", "-1", "net_err")
    }
    // Reached on every non-cancelled path, including after finish() was requested on success.
    fragment.hideLoading()
}
