/*
 * Builds the coroutine body the phone page runs to request a login SMS code. It checks the number
 * first, shows loading around the API call, and then either opens the verify page with the phone
 * or reports the failure to the module callback and shows a toast.
 */
package jy.login

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.login.ui.AuthLogger
import app.login.ui.PhoneTextWatcher
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the login SMS code to the phone and, once it is sent, opens the verify page with the phone.
 * A malformed number is refused before any request.
 */
class SendSmsCodeAction(
    private val fragment: PlPhoneInputFrag,
    private val entryInput: String?,
    private val phone: String,
) {
    /**
     * The body is a suspend lambda so the caller picks the scope; every branch touches toasts or
     * the fragment, so it has to run on the main thread.
     */
    val action: suspend CoroutineScope.() -> Unit = {
        val context = fragment.requireContext()
        if (!PhoneTextWatcher.isPhoneNumber(phone) || entryInput.isNullOrEmpty()) {
            // Both checks must pass: the formatted phone must be a phone number, and the raw entry
            // must not be empty.
            Toast.makeText(context, R.string.str_pl_phone_invalid, Toast.LENGTH_SHORT).show()
        } else {
            fragment.showLoading()
            // The request sends entryInput, while the navigation below uses phone; a null from
            // createLoginApi or any non-cancellation exception leaves result null.
            val result = try {
                createLoginApi()?.requestSmsLogin(
                    PhoneLoginHelper.params.getPackageName(),
                    PhoneLoginHelper.params.getAccessToken(),
                    "android",
                    8,
                    OneKeyLoginRequestBean().also { it.phoneNumber = entryInput },
                )
            } catch (e: CancellationException) {
                // The page was left: no result to report, only the loading to hide.
                fragment.hideLoading()
                // The exception is rethrown so the coroutine ends as cancelled; this catch must
                // stay above the Exception catch, which would otherwise swallow it and report a
                // network error.
                throw e
            } catch (e: Exception) {
                null
            }
            fragment.hideLoading()
            val code = result?.message?.code
            // With no result the log line reads sendSmsCode:-100.
            AuthLogger.log("PhoneLoginHelper", "sendSmsCode:${code ?: -100}")
            // Only code 200 counts as sent; a missing code or any other number takes the failure
            // branch.
            if (code == 200) {
                Toast.makeText(context, R.string.str_pl_verify_suc, Toast.LENGTH_SHORT).show()
                PhoneLoginHelper.mPlCallback?.onPrivacyCheck()
                // Spaces are removed, so 137 0000 0001 reaches the verify page as 13700000001.
                fragment.findNavController().navigate(
                    R.id.action_phone_to_verify,
                    bundleOf(PlVerifyInputFrag.EXTRA_PHONE to phone.replace(" ", ""))
                )
            } else {
                // With no result the callback receives -1, -1 and net_err; a server answer such as
                // 401 with H4002 passes 401, H4002 and an empty reason.
                PhoneLoginHelper.mPlCallback?.onGetMsgAuthCodeFail(
                    code?.toString() ?: "-1",
                    result?.message?.messageInfo ?: "-1",
                    if (result == null) "net_err" else ""
                )
                val text = if (result?.message?.messageInfo == "H4002") {
                    R.string.str_pl_verify_time_space_short_text
                } else {
                    R.string.str_pl_verify_fail
                }
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
