/*
 * Wraps a typed payload from the "result" key; a null inherited message counts as failure.
 */
package app.api

import com.tools.app.mvi.BaseResponse
import com.google.gson.annotations.SerializedName

class ApiResponse<T> : BaseResponse() {
    @SerializedName("result")
    var result: T? = null

    fun isSuccess(): Boolean {
        return message?.isSuccess() == true
    }
}
