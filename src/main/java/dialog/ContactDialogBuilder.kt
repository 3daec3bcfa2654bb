/*
 * Collects a title and message lines for an AlertDialog. The lines are joined into the message
 * only when show runs, so every addLine made before show appears.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog

/** Contact details, one per line, under a title, with one action button. */
class ContactDialogBuilder(private val activity: Activity) {
    private val builder = AlertDialog.Builder(activity)
    private val lines = mutableListOf<String>()

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun addLine(line: String) = apply { lines += line }

    /**
     * The button's listener ignores which dialog and button fired and just runs the action.
     */
    fun setButton(text: String, action: () -> Unit) = apply { builder.setPositiveButton(text) { _, _ -> action() } }

    /**
     * Lines are joined with newlines in the order they were added.
     */
    fun show(): AlertDialog = builder.setMessage(lines.joinToString("\n")).show()
}
