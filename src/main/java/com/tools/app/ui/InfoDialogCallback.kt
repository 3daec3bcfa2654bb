/*
 * Adapts InfoDialog's play button to openDramaDetail for one fixed Drama, so the dialog itself
 * needs no knowledge of how a drama is opened.
 */
package com.tools.app.ui

import android.app.Activity
import com.tools.app.common.openDramaDetail
import com.tools.app.db.Drama
import com.tools.app.ui.dialog.InfoDialog

/** What the info dialog of FeedActivity's watched and followed lists does: plays the drama. */
class InfoDialogCallback(private val drama: Drama) : InfoDialog.Callback {
    override fun onPlay(activity: Activity) = openDramaDetail(activity, drama)
}
