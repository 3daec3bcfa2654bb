package com.tools.pay

import android.net.Uri
import api.LoginCallback
import api.RequestBodyFactory
import com.tools.pay.net.Request
import kotlinx.coroutines.suspendCancellableCoroutine
import app.api.ApiResponse

object PayAuth {

    suspend fun login(
        type: Int,
        code: String?,
        body: Map<String, Any>?,
        listener: LoginCallback?
    ) {
        // The code goes into the query string, so it is URL-encoded first.
        val encode = Uri.encode(code)
        // A null body is posted as an empty map.
        val safe = body ?: emptyMap()
        val url = "${Request.baseUrl()}/api/v1/user/login?type=$type&thirdPlatformCode=$encode"
        val response = suspendCancellableCoroutine<ApiResponse?> { cont ->
            val request = okhttp3.Request.Builder()
                .url(url)
                .post(RequestBodyFactory.create(safe))
                .build()
            Request.client().newCall(request).enqueue(LoginCallbackAdapter(cont))
        }
        // A null response counts as a failure. The listener then gets code -1 and an empty
        // messageInfo.
        if (response?.message?.isSuccess != true) {
            // Code 300 carries the detailed failure reason in messageInfo
            val resId = when (response?.message?.code) {
                300 -> when (response?.message?.messageInfo) {
                    "H3016" -> R.string.pay_sdk_login_conflict
                    "H3017" -> R.string.pay_sdk_login_both_vip
                    else -> R.string.pay_sdk_login_fail
                }
                else -> R.string.pay_sdk_login_fail
            }
            val message = PaySdk.getContext().getString(resId)
            listener?.onFailed(
                response?.message?.code ?: -1,
                response?.message?.messageInfo ?: "",
                message
            )
            return
        }
        // The user is fetched only after the login succeeds.
        val user = UserInfoFetcher.fetchUser()
        listener?.onSuccess(user)
    }
}
