/*
 * Generic reply wrapper that adds a typed result to the base message.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

class DataResponse<T> : BaseResponse() {

    @SerializedName("result")
    var result: T? = null
}
