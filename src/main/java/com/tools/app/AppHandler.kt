package com.tools.app

import android.content.Context
import android.os.Handler
import android.os.Looper

/** The main-thread handler and the application context for code that has neither. */
object AppHandler {
    val handler = Handler(Looper.getMainLooper())

    fun context(): Context = App.instance
}
