package com.tools.app.net

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The map as a JSON body. */
fun Map<String, String>.mapToRequestBody(): RequestBody =
    JSONObject(this).toString().toRequestBody("application/json; charset=utf-8".toMediaType())

