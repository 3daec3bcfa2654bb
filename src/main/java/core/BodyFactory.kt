/*
 * Serialises a map to JSON with the shared Gson and wraps it as a UTF-8 application/json request
 * body.
 */
package core

import com.tools.pay.GsonHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Request bodies as JSON. */
object BodyFactory {
    fun toJsonBody(map: Map<String, Any?>): RequestBody =
        GsonHolder.gson.toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())
}
