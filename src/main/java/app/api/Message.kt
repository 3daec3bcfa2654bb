/*
 * Server status block read by Gson from the code, messageInfo and serverTime keys; toString prints
 * all three fields.
 */
package app.api

import com.google.gson.annotations.SerializedName

class Message(
    @SerializedName("code")
    private var code: Int,
    @SerializedName("messageInfo")
    private var messageInfo: String?,
    @SerializedName("serverTime")
    private var serverTime: Long,
) {
    fun getCode() = code

    fun getMessageInfo() = messageInfo

    fun isSuccess(): Boolean {
        // Only exactly 200 succeeds, so any other code, including 201 or 204, is a failure.
        return code == 200
    }

    override fun toString(): String {
        return "Message(code=$code, messageInfo=$messageInfo, serverTime=$serverTime)"
    }
}
