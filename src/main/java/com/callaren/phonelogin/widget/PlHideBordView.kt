package com.callaren.phonelogin.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.login.ui.KeyboardUtils

/** Root of the SMS pages: a touch outside the focused input hides the keyboard. */
class PlHideBordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            (context as? Activity)?.let { KeyboardUtils.hideKeyboard(it) }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
