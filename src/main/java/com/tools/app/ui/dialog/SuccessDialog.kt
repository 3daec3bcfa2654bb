/*
 * Wraps an AlertDialog.Builder with chainable setters that return this through apply; show builds
 * and shows the dialog and returns it.
 */
package com.tools.app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes

/** A reward or success message with an OK button. */
class SuccessDialog(context: Context) {
    private val builder = AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null)

    fun setTitleRes(@StringRes title: Int) = apply { builder.setTitle(title) }

    fun setMessage(message: CharSequence) = apply { builder.setMessage(message) }

    fun show(): AlertDialog = builder.show()
}
