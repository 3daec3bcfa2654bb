/*
 * Wraps the pay backend's HTTP calls. call builds the URL from baseUrl and a path, sends it
 * through the shared client and suspends until LoginCallbackAdapter resumes it with the parsed
 * envelope. The client's interceptor appends the token, package name and os query parameters to
 * every URL, including URLs that already carry a query. queryPayStatus and loginWithPassword are
 * thin calls built on call.
 */
package com.tools.pay.net

import app.api.ApiResponse
import com.tools.pay.LoginCallbackAdapter
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.UserInfoFetcher
import core.BodyFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import model.PayStatus
import okhttp3.OkHttpClient

/** The pay backend: its base URL (the api_base_url setting) and a client that names the user. */
object Request {
    /**
     * Read from resources on every access, so PaySdk.context must already be set.
     */
    val baseUrl: String
        get() = PaySdk.context.getString(R.string.api_base_url)

    /** Adds the user's token (tk), the package and the os to every request. */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // getToken is called for each request, so a changed token is picked up without
                // rebuilding the client.
                val url = request.url.newBuilder()
                    .addQueryParameter("tk", UserInfoFetcher.getToken())
                    .addQueryParameter("pkg", PaySdk.context.packageName)
                    .addQueryParameter("os", "android")
                    .build()
                chain.proceed(request.newBuilder().url(url).build())
            }
            .build()
    }

    /** GETs path, or POSTs body as JSON when one is given; null when the call fails. */
    suspend inline fun <reified T> call(path: String, body: Map<String, Any?>? = null): ApiResponse<T>? =
        suspendCancellableCoroutine { cont ->
            val builder = okhttp3.Request.Builder().url(baseUrl + path)
            // Without a body the builder stays a GET.
            if (body != null) builder.post(BodyFactory.toJsonBody(body))
            // T is reified, so the adapter gets the full ApiResponse<T> type that Gson needs.
            client.newCall(builder.build()).enqueue(LoginCallbackAdapter(cont))
        }

    /**
     * With no channel the path has no query of its own; e.g. channel 2 gives
     * /api/v1/sku/payment/status?payChannel=2, and the interceptor then adds tk, pkg and os.
     */
    suspend fun queryPayStatus(payChannel: Int?): PayStatus? =
        call<PayStatus>("/api/v1/sku/payment/status" + (payChannel?.let { "?payChannel=$it" } ?: ""))?.result

    /** Binds this install to the account of that name and password; false when none matches. */
    suspend fun loginWithPassword(name: String, pwd: String): Boolean =
        call<Boolean>("/api/v1/user/login/password", mapOf("name" to name, "pwd" to pwd))?.isSuccess() == true
}
