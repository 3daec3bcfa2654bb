package com.callaren.phonelogin.data

/** The gateway's answer; only its message (code 200 = success) is read. */
class OneKeyLoginResultBean : Bean {
    var message: Message? = null

    class Message {
        var code: Int? = null
        var messageInfo: String? = null

        override fun toString() = "Message(code=$code, messageInfo=$messageInfo)"
    }

    override fun toString() = "OneKeyLoginResultBean(message=$message)"
}
