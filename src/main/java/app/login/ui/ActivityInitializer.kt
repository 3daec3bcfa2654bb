package app.login.ui

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

/** Window setup of the SMS login page: see-through bars, and the page resizes above the keyboard. */
object ActivityInitializer {
    fun setup(activity: Activity) {
        activity.window.apply {
            statusBarColor = Color.TRANSPARENT
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
}
