/*
 * Wraps AlertDialog.Builder with chainable setters that return this builder, ending in show, which
 * builds and displays the dialog.
 */
package core

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/** A message with one button. */
class MessageDialogBuilder(activity: Activity) {
    private val builder = AlertDialog.Builder(activity)

    fun withMessage(message: String) = apply { builder.setMessage(message) }

    /**
     * A null listener still shows the button; a tap just closes the dialog.
     */
    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener?) =
        apply { builder.setPositiveButton(text, listener) }

    fun show(): AlertDialog = builder.show()
}
