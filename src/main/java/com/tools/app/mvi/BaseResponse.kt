/*
 * Base class for Gson-parsed API replies, holding an optional server message.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("message")
    var message: app.api.Message? = null
}
