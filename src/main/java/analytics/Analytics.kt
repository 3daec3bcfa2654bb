package analytics

import android.content.Context
import com.tools.pay.net.Request
import core.BodyFactory
import core.LogCallback

/** Sends the pay SDK's events to the server, once init has named the device and user. */
class Analytics private constructor() {
    private var deviceId: String? = null
    private var token = ""

    fun init(context: Context, deviceId: String, token: String) {
        this.deviceId = deviceId
        this.token = token
    }

    fun track(event: String) {
        val device = deviceId ?: return
        val request = okhttp3.Request.Builder()
            .url(Request.baseUrl + "/api/v1/event")
            .post(BodyFactory.toJsonBody(mapOf("event" to event, "deviceId" to device, "token" to token)))
            .build()
        Request.client.newCall(request).enqueue(LogCallback())
    }

    companion object {
        val instance = Analytics()
    }
}
