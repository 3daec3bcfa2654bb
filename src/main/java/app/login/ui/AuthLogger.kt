package app.login.ui

import android.util.Log
import com.callaren.phonelogin.PhoneLoginHelper

/** The login module's log, written only while PhoneLoginHelper.isLogPrint is on. */
object AuthLogger {
    private const val TAG = "PhoneLoginHelper"

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (PhoneLoginHelper.isLogPrint) Log.d(tag, msg)
    }

    @JvmStatic
    fun log(msg: String) = log(TAG, msg)

    fun logInfo(tag: String, msg: String) {
        if (PhoneLoginHelper.isLogPrint) Log.i(tag, msg)
    }

    fun logInfo(msg: String) = logInfo(TAG, msg)

    fun logDebug(tag: String, msg: String) = log(tag, msg)

    fun logWithTag(tag: String, msg: String) = log(tag, msg)

    fun debug(tag: String, msg: String) = log(tag, msg)

    fun info(msg: String) = logInfo(TAG, msg)

    fun error(tag: String, msg: String) {
        if (PhoneLoginHelper.isLogPrint) Log.e(tag, msg)
    }
}
