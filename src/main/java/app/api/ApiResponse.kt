package app.api

import app.common.BaseResponse
import com.google.gson.annotations.SerializedName

class ApiResponse<T> : BaseResponse() {
    @SerializedName("result")
    var result: T? = null

    /**
     * False when message is null or reports failure; result may still be null.
     */
    fun isSuccess(): Boolean {
        return message?.isSuccess() == true
    }
}
