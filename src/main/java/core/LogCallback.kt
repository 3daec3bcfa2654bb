/*
 * An OkHttp callback that logs the request URL together with either the failure or the status
 * code.
 */
package core

import log.Logger
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** For requests whose answer nobody needs: logs the outcome. */
class LogCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger.log("${call.request().url} failed: $e")
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response even though its body is never read.
        response.use { Logger.log("${call.request().url} -> ${it.code}") }
    }
}
