/*
 * Holds PaySdk's settings as values fixed at construction. Each has a default, so callers pass
 * only the ones they change.
 */
package core

import android.app.Activity

/**
 * PaySdk's settings. dialogHooks, when given, replace the built-in wait dialog; onInitDone runs
 * at the end of PaySdk.init.
 */
class PayConfig(
    val debugEnabled: Boolean = false,
    val analyticsEnabled: Boolean = true,
    val dialogHooks: DialogHooks? = null,
    val onInitDone: () -> Unit = {},
) {
    // Either hook may be left null on its own.
    class DialogHooks(
        val onShow: ((Activity) -> Unit)? = null,
        val onDismiss: ((Activity) -> Unit)? = null,
    )
}
