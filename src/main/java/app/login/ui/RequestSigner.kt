package app.login.ui

import okhttp3.Request
import okio.Buffer

/** Signs a request: its method, path with query, and body, under the module's key. */
class RequestSigner {
    fun sign(request: Request): String {
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        return SignUtils.sign(request.method + request.url.encodedPath + "?" + request.url.encodedQuery.orEmpty() + body)
    }
}
