/*
 * Adapts OkHttp's callback calls to suspending code: each Callback resumes its
 * CancellableContinuation once, from either onFailure or onResponse. readEnvelope is the shared
 * parsing step. It closes the response, reads the body only for a 2xx status and decodes it with
 * the shared Gson into an ApiResponse of the given type. The callbacks differ only in what they
 * resume with when something fails: null, an empty list or a default SkuConfig.
 */
package com.tools.pay

import app.api.ApiResponse
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import log.Logger
import model.SkuConfig
import model.UiState
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** The envelope of a response, read as [type]; null when the call failed or the body is no envelope. */
internal fun <T> readEnvelope(response: Response, type: Type): ApiResponse<T>? = response.use {
    try {
        // A non-2xx status and an empty body both give null without any parsing.
        val body = if (it.isSuccessful) it.body?.string() else null
        if (body.isNullOrEmpty()) null else GsonHolder.gson.fromJson<ApiResponse<T>>(body, type)
    } catch (e: Exception) {
        Logger.log("bad response from ${it.request.url}: $e")
        null
    }
}

/** Resumes with the response's envelope, its result read as [type]'s result type; null on failure. */
class LoginCallbackAdapter<T>(
    private val cont: CancellableContinuation<ApiResponse<T>?>,
    private val type: Type,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger.log("${call.request().url} failed: $e")
        // The caller sees a network failure only as null; the cause goes only to the log.
        cont.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        cont.resume(readEnvelope(response, type))
    }
}

/** LoginCallbackAdapter for the result type T that the continuation expects. */
inline fun <reified T> LoginCallbackAdapter(cont: CancellableContinuation<ApiResponse<T>?>) =
    LoginCallbackAdapter(cont, object : TypeToken<ApiResponse<T>>() {}.type)

/** Resumes with the user's subscription records; empty when the call fails. */
class SubscribeRecordCallback(private val cont: CancellableContinuation<List<UiState>>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        cont.resume(emptyList())
    }

    override fun onResponse(call: Call, response: Response) {
        // The TypeToken subclass keeps the generic List<UiState> type that erasure would lose, so
        // Gson builds UiState objects rather than maps.
        val type = object : TypeToken<ApiResponse<List<UiState>>>() {}.type
        // orEmpty covers both a failed read and an envelope whose result is null.
        cont.resume(readEnvelope<List<UiState>>(response, type)?.result.orEmpty())
    }
}

/** Resumes with the account's sku config; the defaults (no login needed) when the call fails. */
class SkuConfigCallback(private val cont: CancellableContinuation<SkuConfig>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        cont.resume(SkuConfig())
    }

    override fun onResponse(call: Call, response: Response) {
        val type = object : TypeToken<ApiResponse<SkuConfig>>() {}.type
        // A missing envelope and an envelope with a null result both fall back to SkuConfig().
        cont.resume(readEnvelope<SkuConfig>(response, type)?.result ?: SkuConfig())
    }
}
