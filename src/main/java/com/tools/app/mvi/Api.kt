/*
 * Wraps one shared OkHttp client in blocking and suspending calls to the short-play backend,
 * turning JSON replies into app models. Every call passes through AuthInterceptor, which runs the
 * blocking login once, guarded by AppSettings.isLogin, before any other request proceeds. Login
 * avoids calling itself again by sending a Register header, which the interceptor skips. Each
 * fetch parses a DataResponse envelope, returns its result, and resumes with null on network, HTTP
 * or parse failure. unlockEpisodes then passes a successful unlock result on to PayCoin.
 */
package com.tools.app.mvi

import androidx.annotation.WorkerThread
import app.billing.UnlockResult
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tao.zi.mtxjc.R
import com.tools.app.App
import com.tools.app.base.AppSettings
import com.tools.app.common.defaultGson
import com.tools.app.net.mapToRequestBody
import com.tools.pay.PayCoin
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion

/** Simple network layer wrapping OkHttp with suspend functions. */
object Api {
    /**
     * Kotlin's default lazy is synchronized, so the client is built once on first use and reused
     * by every call, including login.
     */
    private val okHttpClientLazy = lazy {
        // Allows TLS 1.2, 1.1 and 1.0 with every cipher suite the platform enables.
        val safeSpecs = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .allEnabledCipherSuites()
            .build()
        // Listing the cleartext spec as well lets the client also reach plain http URLs if the
        // base URL uses one.
        val clearText = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
        // Interceptors run in the order they are added: ParamsInterceptor first, then the login
        // check, then logging, all before the network call.
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(safeSpecs, clearText))
            .addInterceptor(ParamsInterceptor())
            .addInterceptor(AuthInterceptor())
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    /**
     * Every call here reads through this getter, so none of them builds the client before it is
     * needed.
     */
    private val okHttpClient get() = okHttpClientLazy.value

    /**
     * Read from string resources on every access, so each URL is built from the current value of
     * api_base_url.
     */
    private val baseUrl get() = App.instance.getString(R.string.api_base_url)

    /**
     * A single instance is added to the shared client, so synchronized(this) serializes the login
     * for all requests on that client.
     */
    class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()

            // Every request except the login call itself makes sure a login has happened first.
            if (request.header("Register") == null) {
                // Double-checked: the unsynchronized read skips the lock once logged in, and the
                // second read inside the lock stops threads that waited from logging in again.
                if (!AppSettings.isLogin) {
                    synchronized(this) {
                        if (!AppSettings.isLogin) {
                            // If login returns false, isLogin stays false and the next request
                            // tries again. The current request still proceeds without a login.
                            val isLogin = login()
                            AppSettings.isLogin = isLogin
                        }
                    }
                }
            }

            // The request is forwarded unchanged whether or not login succeeded.
            return chain.proceed(request)
        }
    }

    /**
     * Blocking call, run on the interceptor's worker thread. It returns true only when the reply
     * carries message.code 200, and false for every other case.
     */
    @WorkerThread
    fun login(): Boolean {
        // The Register header makes AuthInterceptor skip this request, so login does not trigger
        // itself again through the same client.
        val requestBuilder = Request.Builder()
            .url("$baseUrl/api/v1/user/login")
            .header("Register","true")
            .post(
                "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
            )

        // Any failure inside this block returns false: a network error, an empty body, or a
        // missing message or code field.
        return try {
            val response = okHttpClient.newCall(requestBuilder.build()).execute()
            // use closes the response. A non-2xx status gives null here, so the parse below gets
            // an empty string.
            val data = response.use { if (it.isSuccessful) it.body?.string() else null }

            // Gson returns null for an empty string, and the field access on the next line then
            // throws into the catch.
            val json = defaultGson().fromJson(data ?: "", JsonObject::class.java)
            val code = json.getAsJsonObject("message").get("code").asInt
            // Only an exact 200 counts as success. For example, a reply with message.code 401
            // returns false.
            code == 200
        }catch (e : Exception){
            return false
        }
    }

    /**
     * Pages through the play list. For example, pageNum=2 and pageSize=20 request
     * ...?pageNum=2&pageSize=20, and the returned list is DataResponse.result.
     */
    suspend fun fetchPlayList(pageNum: Int, pageSize: Int): List<DramaInfo>? {
        val url = "$baseUrl/api/v1/short/play/list?pageNum=$pageNum&pageSize=$pageSize"
        // Bridges OkHttp's callback to the coroutine. The coroutine resumes exactly once, in
        // either onFailure or onResponse.
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url(url).get().build()
            // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below run off
            // the caller's thread.
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    // A connection or timeout failure resumes with null rather than throwing, so
                    // callers must treat null as failure.
                    cont.resume(null)
                }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    // Reads the body only for a 2xx status and closes the response either way.
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            // An anonymous TypeToken subclass keeps the generic type
                            // List<DramaInfo>, so Gson builds typed elements rather than raw maps.
                            val type = object : TypeToken<DataResponse<List<DramaInfo>>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<List<DramaInfo>>>(resp, type)
                            // A null envelope or a null result field both come back as null.
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace(); null
                    }
                    // Resumes with the parsed list, or with null for a non-2xx status, an empty
                    // body or a parse error.
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * Requests the list for the fixed tagCode=banner and parses it the same way as fetchPlayList.
     */
    suspend fun fetchBanners(): List<DramaInfo>? {
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url("$baseUrl/api/v1/short/play/banner?tagCode=banner").get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace(); cont.resume(null)
                }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<List<DramaInfo>>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<List<DramaInfo>>>(resp, type)
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace(); null
                    }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * Parses the envelope's result as a list of Category and returns null on any failure.
     */
    suspend fun fetchCategories(): List<Category>? {
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url("$baseUrl/api/v1/short/play/category/list").get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace(); cont.resume(null)
                }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<List<Category>>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<List<Category>>>(resp, type)
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) {
                        e.printStackTrace(); null
                    }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * The id is placed in the URL path. For example, id 42 requests /short/play/id/42 and returns
     * a single ShortPlayDrama.
     */
    suspend fun fetchDetail(id: Long): ShortPlayDrama? {
        val url = "$baseUrl/api/v1/short/play/id/$id"
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url(url).get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { e.printStackTrace(); cont.resume(null) }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<ShortPlayDrama>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<ShortPlayDrama>>(resp, type)
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) { e.printStackTrace(); null }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * categoryId is inserted into the query string as given, together with the page number and
     * page size.
     */
    suspend fun fetchListByCategory(categoryId: String, pageNum: Int, pageSize: Int): List<DramaInfo>? {
        val url = "$baseUrl/api/v1/short/play/category/query?categoryId=$categoryId&pageNum=$pageNum&pageSize=$pageSize"
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url(url).get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { e.printStackTrace(); cont.resume(null) }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<List<DramaInfo>>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<List<DramaInfo>>>(resp, type)
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) { e.printStackTrace(); null }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * Same flow as fetchListByCategory, but the list is filtered by tagCode.
     */
    suspend fun fetchListByTag(tagCode: String, pageNum: Int, pageSize: Int): List<DramaInfo>? {
        val url = "$baseUrl/api/v1/short/play/tag/query?tagCode=$tagCode&pageNum=$pageNum&pageSize=$pageSize"
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url(url).get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { e.printStackTrace(); cont.resume(null) }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<List<DramaInfo>>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<List<DramaInfo>>>(resp, type)
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) { e.printStackTrace(); null }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * Parses the envelope's result as UnlockInfo and returns null on any failure.
     */
    suspend fun fetchConfig(): UnlockInfo? {
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url("$baseUrl/api/v1/config").get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { e.printStackTrace(); cont.resume(null) }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<UnlockInfo>>() {}.type
                            // Returns the result only when it is an UnlockInfo, and null
                            // otherwise.
                            val dataResponse = defaultGson().fromJson<DataResponse<UnlockInfo>>(resp, type)
                            (dataResponse?.result as? UnlockInfo)?.let { info -> dataResponse.let { info } }
                        } else null
                    } catch (e: Exception) { e.printStackTrace(); null }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * inputWord is inserted into the query string as given, and the matches are returned as
     * DramaInfo entries.
     */
    suspend fun search(inputWord: String): List<DramaInfo>? {
        val url = "$baseUrl/api/v1/search?inputWord=$inputWord"
        return suspendCancellableCoroutine { cont ->
            val request = Request.Builder().url(url).get().build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { e.printStackTrace(); cont.resume(null) }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<List<DramaInfo>>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<List<DramaInfo>>>(resp, type)
                            dataResponse?.result
                        } else null
                    } catch (e: Exception) { e.printStackTrace(); null }
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * Returns true only when the server replies with a parsed UnlockResult, and only then is
     * PayCoin granted anything.
     */
    suspend fun unlockEpisodes(episodeIds: List<String>): Boolean {
        // The ids are sent as one comma-joined field. For example, ["12", "15"] becomes episodeId
        // "12,15", and an empty list sends an empty string.
        val payload = mapOf("episodeId" to episodeIds.joinToString(","))
        // The type argument is given explicitly because the lambda resumes with either null or an
        // UnlockResult.
        val unlockInfo = suspendCancellableCoroutine<UnlockResult?> { cont ->
            val url = "$baseUrl/api/v1/user/episode/unlock"
            // The map is turned into the POST body by mapToRequestBody, so the format of the body
            // depends on that helper.
            val body = payload.mapToRequestBody()
            val request = Request.Builder().url(url).post(body).build()
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { e.printStackTrace(); cont.resume(null) }
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val resp = response.use { if (it.isSuccessful) it.body?.string() else null }
                    val result = try {
                        if (!resp.isNullOrEmpty()) {
                            val type = object : TypeToken<DataResponse<UnlockResult>>() {}.type
                            val dataResponse = defaultGson().fromJson<DataResponse<UnlockResult>>(resp, type)
                            (dataResponse?.result as? UnlockResult)?.let { info -> dataResponse.let { info } }
                        } else null
                    } catch (e: Exception) { e.printStackTrace(); null }
                    // Resumes with null for a network failure, a non-2xx status, an empty body or
                    // a parse error.
                    cont.resume(result)
                }
            })
        }
        // A null result returns false, and no grant is made.
        if(unlockInfo != null){
          // Passes the unlock result's payload to PayCoin.grant before reporting success.
          PayCoin.grant(unlockInfo.payload)
          return true
        }
        return false
    }
}
