/*
 * Writes debug-level logcat lines, under a fixed tag or one the caller gives.
 */
package com.tools.app.utils

import android.util.Log

object Logger {
    private const val TAG = "App"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
