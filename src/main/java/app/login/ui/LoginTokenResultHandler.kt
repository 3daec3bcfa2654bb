/*
 * Turns the gateway auth token callbacks into steps of the login flow. Both callbacks close the
 * loading dialog and parse the JSON result with TokenRet.fromJson. On success, code 600001 sets
 * OneKeyThemeLoader.initialized, and code 600000 stores the token and posts it to the login API in
 * a coroutine. On failure, code 700000 is reported as onUserClose, while other codes go to
 * PhoneLoginHelper.mPlCallback and then to NoteLoginLauncher.launchNoteLogin.
 */
package app.login.ui

import android.app.Activity
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import jy.login.callOneKeyLogin
import jy.login.createLoginApi
import jy.login.onTokenFailureFactory
import jy.login.onTokenSuccessFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onekey.ui.OneKeyThemeLoader

class LoginTokenResultHandler(val activity: Activity) : TokenResultListener {
    override fun onTokenFailed(result: String) {
        AuthLogger.error("PhoneLoginHelper", "onTokenFailed：$result")
        // The run block fires when mLoadDialogCallback is null (or when release() yields null), so
        // loadingDialog is dismissed only as a fallback.
        PhoneLoginHelper.mLoadDialogCallback?.release() ?: run {
            OneKeyThemeLoader.loadingDialog?.dismiss()
            OneKeyThemeLoader.loadingDialog = null
        }
        OneKeyThemeLoader.authHelper?.hideLoginLoading()
        try {
            val bean = TokenRet.fromJson(result)
            // The literal comes first, so a null bean or a null code counts as a failure and is
            // reported with code "-2" and an empty message.
            if ("700000" != bean?.code) {
                // 其余失败码转到短信登录页
                if (OneKeyThemeLoader.initialized) {
                    PhoneLoginHelper.mPlCallback?.onLoginFail(
                        "one_key_login",
                        bean?.code ?: "-2",
                        bean?.code ?: "-2",
                        bean?.msg ?: ""
                    )
                } else {
                    PhoneLoginHelper.mPlCallback?.onOneKeyLoginPageFail(
                        bean?.code ?: "-2",
                        bean?.msg ?: ""
                    )
                }
                NoteLoginLauncher.launchNoteLogin(activity)
            } else {
                PhoneLoginHelper.mPlCallback?.onUserClose("one_key_login")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AuthLogger.error("PhoneLoginHelper", "onTokenFailed catch Exception：" + e.message)
            NoteLoginLauncher.launchNoteLogin(activity)
        }
        // These resets sit outside the try, so they run after code 700000, after other codes and
        // after caught exceptions alike.
        OneKeyThemeLoader.initialized = false
        OneKeyThemeLoader.authHelper?.quitLoginPage()
        OneKeyThemeLoader.authHelper?.setAuthListener(null)
    }

    override fun onTokenSuccess(result: String) {
        PhoneLoginHelper.mLoadDialogCallback?.release() ?: run {
            OneKeyThemeLoader.loadingDialog?.dismiss()
            OneKeyThemeLoader.loadingDialog = null
        }
        try {
            val bean = TokenRet.fromJson(result)
            if ("600001" == bean.code) {
                PhoneLoginHelper.mPlCallback?.onBackPressed()
                AuthLogger.info("唤起授权页成功：$result")
                OneKeyThemeLoader.initialized = true
            }
            if ("600000" == bean.code) {
                AuthLogger.info("获取token成功")
                OneKeyThemeLoader.authToken = bean.token
                val request = OneKeyLoginRequestBean()
                request.accessToken = OneKeyThemeLoader.authToken
                val api = createLoginApi()
                if (api != null) {
                    val call = CoroutineRequest()
                    call.block = { callOneKeyLogin(api, request) }
                    call.onSuccess = onTokenSuccessFactory(activity)
                    call.onError = onTokenFailureFactory(activity)
                    // Exceptions from block or onSuccess reach this handler and are passed to
                    // onError. When createLoginApi returns null, nothing is sent and neither
                    // handler runs.
                    MainScope().launch(CoroutineExceptionHandler { _, e -> call.onError?.invoke(e) }) {
                        val response = call.block?.invoke()
                        withContext(Dispatchers.Main) {
                            call.onSuccess?.invoke(response)
                        }
                    }
                }
                AuthLogger.debug("PhoneLoginHelper", "token received")
                OneKeyThemeLoader.authHelper?.setAuthListener(null)
            }
        } catch (e: Exception) {
            // A null bean makes bean.code throw and lands here too. Unlike onTokenFailed, this
            // path leaves initialized and the login page as they are.
            AuthLogger.error("PhoneLoginHelper", "onTokenSuccess catch Exception" + e.message)
            e.printStackTrace()
            NoteLoginLauncher.launchNoteLogin(activity)
        }
    }
}
