/*
 * Requests an SMS verification code for a phone number and shows loading while the request runs.
 * The outcome picks a toast and a callback. Success starts the resend countdown. A server error
 * code is reported and shows either the short-interval or the general failure toast. With no
 * usable result, a network error is reported.
 */
package jy.login

import android.widget.Toast
import app.login.ui.AuthLogger
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import kotlinx.coroutines.CancellationException

suspend fun sendVerifyCode(fragment: PlVerifyInputFrag, verifyPhone: String) {
    fragment.showLoading()
    val onekeyLoginRequestBean = OneKeyLoginRequestBean().also { it.phoneNumber = verifyPhone }
    AuthLogger.logDebug("PhoneLoginHelper", "get-verify:${onekeyLoginRequestBean.phoneNumber}")
    // A missing Retrofit instance, a failed request and a null result all end here as null and
    // take the network-error branch.
    val oneKeyLoginResultBean = try {
        createLoginApi()
            ?.requestSmsLogin(
                PhoneLoginHelper.params.getPackageName(),
                PhoneLoginHelper.params.getAccessToken(),
                "android",
                8,
                onekeyLoginRequestBean,
            )
    } catch (e: CancellationException) {
        // The page was left: no result to report, only the loading to hide.
        fragment.hideLoading()
        // Rethrowing lets the cancellation reach the caller's coroutine; if it were swallowed into
        // the null branch, toasts and callbacks would fire after the page is gone.
        throw e
    } catch (e: Exception) {
        null
    }
    // -100 appears in the log only when no code is available.
    AuthLogger.logDebug("PhoneLoginHelper", "getVerifyResultCode:${oneKeyLoginResultBean?.message?.code ?: -100}")
    if (oneKeyLoginResultBean == null || oneKeyLoginResultBean.message == null) {
        Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_fail, Toast.LENGTH_SHORT).show()
        PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail("-1", "-1", "net_err")
    } else {
        val code = oneKeyLoginResultBean.message?.code
        if (code == 200) {
            Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_suc, Toast.LENGTH_SHORT).show()
            PhoneLoginHelper.mPlCallback?.onPrivacyCheck()
            fragment.startVerifyCountDown()
        } else {
            // The code is passed as text, so a 401 becomes "401", and a null messageInfo becomes
            // an empty string.
            PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail(
                code.toString(),
                oneKeyLoginResultBean.message?.messageInfo.orEmpty(),
                ""
            )
            // Only code 401 with messageInfo "H4002" shows str_pl_verify_time_space_short_text;
            // every other non-200 code shows the general failure toast.
            if (code == 401) {
                if (oneKeyLoginResultBean.message?.messageInfo == "H4002") {
                    Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_time_space_short_text, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_fail, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(fragment.requireContext(), R.string.str_pl_verify_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Reached on every non-cancelled path, so loading is hidden once per request.
    fragment.hideLoading()
}
