/*
 * Reads dimension resources through the context AppHandler.context() returns, rounded to whole
 * pixels.
 */
package com.tools.app.utils

import com.tools.app.AppHandler

object ConvertUtils {
    /** A dimension resource in pixels. */
    fun getDimension(resId: Int): Int = AppHandler.context().resources.getDimensionPixelSize(resId)
}
