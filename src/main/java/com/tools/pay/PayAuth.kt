/*
 * Runs a third-party login request and reports the result through a LoginCallback. The body is
 * POSTed to the login endpoint, with the type and URL-encoded code in the query, and the coroutine
 * is suspended until the OkHttp callback adapter resumes it. A failed or missing response is
 * mapped to a localized message and reported through onLoginFail. On success, the user info is
 * fetched and passed to onLoginSuccess.
 */
package com.tools.pay

import android.net.Uri
import api.RequestBodyFactory
import com.tools.pay.net.Request
import kotlinx.coroutines.suspendCancellableCoroutine
import app.api.ApiResponse
import login.LoginCallback

object PayAuth {

    suspend fun login(
        type: Int,
        code: String?,
        body: Map<String, Any>?,
        listener: LoginCallback?
    ) {
        val encode = Uri.encode(code)
        // A null body is sent as an empty map, so a request body is always posted.
        val safe = body ?: emptyMap()
        val url = "${Request.baseUrl}/api/v1/user/login?type=$type&thirdPlatformCode=$encode"
        val response = suspendCancellableCoroutine<ApiResponse<Any>?> { cont ->
            val request = okhttp3.Request.Builder()
                .url(url)
                .post(RequestBodyFactory.create(safe))
                .build()
            Request.client.newCall(request).enqueue(LoginCallbackAdapter(cont))
        }
        // The != true check also counts a null response or a null message as failure.
        if (response?.message?.isSuccess() != true) {
            // Code 300 carries the detailed failure reason in messageInfo
            val resId = when (response?.message?.getCode()) {
                // For example, code 300 with "H3016" gives the conflict string, while code 300
                // with any other info falls back to the generic failure string.
                300 -> when (response?.message?.getMessageInfo()) {
                    "H3016" -> R.string.pay_sdk_login_conflict
                    "H3017" -> R.string.pay_sdk_login_both_vip
                    else -> R.string.pay_sdk_login_fail
                }
                else -> R.string.pay_sdk_login_fail
            }
            val message = PaySdk.context.getString(resId)
            // A missing code is reported as -1 and missing info as an empty string.
            listener?.onLoginFail(
                response?.message?.getCode() ?: -1,
                response?.message?.getMessageInfo() ?: "",
                message
            )
            return
        }
        // This is reached only after a successful login response.
        val user = UserInfoFetcher.fetchUserInfo()
        listener?.onLoginSuccess(user)
    }
}
