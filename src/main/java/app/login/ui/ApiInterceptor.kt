package app.login.ui

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the request's signature as the "sign" header. */
class ApiInterceptor(private val signer: RequestSigner) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().header("sign", signer.sign(request)).build())
    }
}
