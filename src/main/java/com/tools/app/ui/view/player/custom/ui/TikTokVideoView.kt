/*
 * Lays two overlays over the VideoView's texture: a cover image that fills the view and a centred
 * lock tip. updateOverlays recomputes the visibility of both whenever the lock changes or the base
 * class reports a new play state through onPlayStateChanged. The click handler reads locked and
 * currentPlayState to choose between unlocking, pausing and starting.
 */
package com.tools.app.ui.view.player.custom.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.tao.zi.mtxjc.R
import com.tools.app.ui.view.player.player.VideoView

/**
 * The full-page player of the episode pager: a [VideoView] with a cover picture, shown until the
 * video plays, and a lock.
 *
 * While locked, the page shows the cover and a "tap to unlock" tip, and a tap calls the unlock
 * callback given to [setVideoDataLocked]. Unlocked, a tap pauses or resumes. [start] is the caller's
 * decision that the episode may play, so it also lifts the lock.
 */
class TikTokVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    private val coverView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setBackgroundColor(ContextCompat.getColor(context, R.color.black))
    }

    private val lockTip = TextView(context).apply {
        setText(R.string.drama_locked_tip)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.bg_drama_lock_tip)
        visibility = View.GONE
    }

    private var locked = false
    private var onUnlockClick: (() -> Unit)? = null

    init {
        // The superclass init has already added the TextureView, so the cover and the tip, added
        // after it, draw above the video.
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(lockTip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener {
            if (locked) {
                onUnlockClick?.invoke()
            } else if (currentPlayState == STATE_PLAYING || currentPlayState == STATE_BUFFERING ||
                currentPlayState == STATE_BUFFERED
            ) {
                pause()
            } else {
                // Covers the prepared, paused, completed, idle and error states: VideoView.start
                // resumes, plays or reloads as the state requires.
                start()
            }
        }
    }

    /** Loads the cover picture from [url] with Glide; null or empty clears it. */
    fun setCover(url: String?) {
        // Glide refuses to start a load for a destroyed activity, so the cover is left alone once
        // the host is gone.
        if (isHostDestroyed()) return
        if (url.isNullOrEmpty()) {
            // Clearing cancels any load still in flight, so a late result cannot fill the emptied
            // cover.
            Glide.with(this).clear(coverView)
            coverView.setImageDrawable(null)
            return
        }
        Glide.with(this).load(url).centerCrop().into(coverView)
    }

    /**
     * Locks or unlocks the page. Locking pauses playback and shows the cover and the unlock tip; a
     * tap then calls [onUnlockClick]. Unlocking hides the tip and leaves playback to the caller.
     */
    fun setVideoDataLocked(locked: Boolean, onUnlockClick: (() -> Unit)?) {
        this.locked = locked
        this.onUnlockClick = onUnlockClick
        // pause also clears the base class's pending auto-start, so a player that is still
        // preparing stays unplayed while locked.
        if (locked) pause()
        updateOverlays()
    }

    override fun start() {
        // Lifting the lock before super.start means the state changes that start triggers
        // recompute the overlays with locked already false.
        if (locked) {
            locked = false
            updateOverlays()
        }
        super.start()
    }

    /**
     * Fills the base class hook, which runs before the state listeners.
     */
    override fun onPlayStateChanged(playState: Int) {
        updateOverlays()
    }

    private fun updateOverlays() {
        lockTip.visibility = if (locked) View.VISIBLE else View.GONE
        // The cover stays up until there is a picture: before the first start, after errors and
        // releases, and while locked.
        val hasPicture = when (currentPlayState) {
            // PREPARED counts as having no picture, so the cover stays up until playback actually
            // starts.
            STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED, STATE_BUFFERING, STATE_BUFFERED -> true
            else -> false
        }
        coverView.visibility = if (locked || !hasPicture) View.VISIBLE else View.GONE
    }

    private fun isHostDestroyed(): Boolean {
        var ctx: Context? = context
        // Walks through ContextWrapper layers to the Activity. A context with no Activity behind
        // it counts as alive.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx.isDestroyed || ctx.isFinishing
            ctx = ctx.baseContext
        }
        return false
    }
}
