/*
 * Lists episodes 1 to drama.total in a plain AlertDialog list and maps the tapped row back to an
 * episode number.
 */
package com.tools.app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.tao.zi.mtxjc.R
import com.tools.app.db.Drama

/** The drama's episodes, the locked ones marked; choosing one hands its number (1-based) on. */
class ChooseDialog(private val activity: Activity, private val drama: Drama, private val onChoose: (Int) -> Unit) {
    fun show() {
        // Row i shows episode i + 1; a total of 0 gives an empty list.
        val items = Array(drama.total) { i ->
            activity.getString(R.string.drama_index, i + 1) + if (drama.isLocked(i + 1)) activity.getString(R.string.episode_locked) else ""
        }
        // which is 0-based, so tapping row 0 reports episode 1.
        AlertDialog.Builder(activity)
            .setTitle(drama.name)
            .setItems(items) { _, which -> onChoose(which + 1) }
            .show()
    }
}
