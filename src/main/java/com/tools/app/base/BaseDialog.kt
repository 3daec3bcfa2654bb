/*
 * Gives subclass dialogs a window with no title and a transparent background. Both are set in
 * init, before any subclass sets content, as requestWindowFeature requires, and scope runs their
 * coroutines on the main thread.
 */
package com.tools.app.base

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** A dialog without a title, with a main-thread scope for its work. */
open class BaseDialog(activity: Activity) : Dialog(activity) {
    val scope: CoroutineScope = MainScope()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
