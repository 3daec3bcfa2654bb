/*
 * Builds the message from the episode progress, adding the description after a blank line when
 * there is one, and shows it in an AlertDialog whose play button hands the same activity to the
 * Callback.
 */
package com.tools.app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.tao.zi.mtxjc.R
import com.tools.app.db.Drama

/**
 * A watched or followed drama's details (name, episode reached, description) with a button to go
 * on watching, which hands over to the callback.
 */
class InfoDialog(private val activity: Activity, private val drama: Drama, private val callback: Callback) {

    interface Callback {
        fun onPlay(activity: Activity)
    }

    fun show() {
        val progress = activity.getString(R.string.info_progress, drama.index, drama.total)
        // An empty desc leaves the progress line alone, with no trailing blank lines.
        val message = if (drama.desc.isEmpty()) progress else progress + "\n\n" + drama.desc
        AlertDialog.Builder(activity)
            .setTitle(drama.name)
            .setMessage(message)
            .setPositiveButton(R.string.info_play) { _, _ -> callback.onPlay(activity) }
            .setNegativeButton(R.string.info_close, null)
            .show()
    }
}
