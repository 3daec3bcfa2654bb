/*
 * Gson-mapped server message with a code, text and server time. The fields are private, so in this
 * code toString is the only way to read them.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

class Message {
    @SerializedName("code")
    private var code = 0

    @SerializedName("messageInfo")
    private var messageInfo: String? = null

    @SerializedName("serverTime")
    private var serverTime: Long = 0

    override fun toString(): String {
        return "Message(" +
                "code=" + code +
                ", messageInfo=" + messageInfo +
                ", serverTime=" + serverTime +
                ")"
    }
}
