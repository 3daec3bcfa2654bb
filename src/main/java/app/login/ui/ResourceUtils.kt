/*
 * Resolve resource ids through PhoneLoginHelper.application, so callers need no Context of their
 * own.
 */
package app.login.ui

import android.graphics.drawable.Drawable
import com.callaren.phonelogin.PhoneLoginHelper

fun getDrawable2(id: Int): Drawable {
    return PhoneLoginHelper.application.resources
        .getDrawable(id)
}

fun getString2(resId: Int): String {
    return PhoneLoginHelper.application.getString(resId)
}
