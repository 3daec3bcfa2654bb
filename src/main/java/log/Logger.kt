/*
 * Writes debug lines under the PaySdk tag through one switch, which stays off until code sets
 * enabled.
 */
package log

import android.util.Log

/** The pay SDK's log, written only while enabled. */
object Logger {
    var enabled = false

    fun log(message: String) {
        if (enabled) Log.d("PaySdk", message)
    }
}
