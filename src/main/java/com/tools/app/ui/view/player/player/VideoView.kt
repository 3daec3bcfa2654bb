/*
 * Drives one MediaPlayer at a time through the play states. setPlayState is the only place where
 * currentPlayState changes and where the subclass hook and the listeners are told. The
 * TextureView's surface has its own lifecycle: a new Surface is handed to whatever player exists,
 * and prepare gives the current one to each new player. Every MediaPlayer callback checks it ===
 * player, so callbacks from a released or replaced player are ignored. applyVideoTransform reruns
 * on surface, video-size and view-size changes to keep the picture fitted.
 */
package com.tools.app.ui.view.player.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import kotlin.math.min

/**
 * A small video player: a FrameLayout holding a TextureView, played by android.media.MediaPlayer.
 *
 * Every change of the play state goes to the listeners added with [addOnStateChangeListener]. A
 * source that cannot be opened or played (no URL, a bad URL, a MediaPlayer error) never throws: it
 * is reported as [STATE_ERROR], and a later [start] tries again from the beginning.
 *
 * States, as the listeners receive them:
 * [STATE_IDLE] 0 (nothing loaded, or released), [STATE_PREPARING] 1, [STATE_PREPARED] 2,
 * [STATE_PLAYING] 3, [STATE_PAUSED] 4, [STATE_PLAYBACK_COMPLETED] 5, [STATE_BUFFERING] 6,
 * [STATE_BUFFERED] 7 (playing again after buffering), [STATE_ERROR] -1.
 * A listener hears a state only when it differs from the previous one.
 */
open class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnStateChangeListener {
        fun onPlayStateChanged(playState: Int)

        /** The player has a single, normal display mode, so this player never calls it. */
        fun onPlayerStateChanged(playerState: Int)
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_PLAYBACK_COMPLETED = 5
        const val STATE_BUFFERING = 6
        const val STATE_BUFFERED = 7
    }

    private val textureView = TextureView(context)
    /**
     * Owned here. It is released and replaced whenever the texture changes, so a player only ever
     * holds the current Surface.
     */
    private var surface: Surface? = null

    /**
     * Kept across release and errors, so start can reload the same source.
     */
    private var url: String? = null
    private var player: MediaPlayer? = null
    /**
     * Set by start while loading and used up in onPrepared. pause, fail and a new URL clear it.
     */
    private var startWhenPrepared = false
    /** Where to seek once the player is prepared; -1 for nowhere. */
    private var pendingSeek = -1L
    /**
     * Zero until the player reports a size, which keeps applyVideoTransform from scaling.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private val listeners = mutableListOf<OnStateChangeListener>()

    /** The current play state, one of the STATE_ constants. */
    protected var currentPlayState = STATE_IDLE
        private set

    init {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                // Any earlier Surface is released before the new texture is wrapped. runCatching
                // keeps a player error from escaping this callback.
                surface?.release()
                val newSurface = Surface(texture)
                surface = newSurface
                runCatching { player?.setSurface(newSurface) }
                applyVideoTransform()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                applyVideoTransform()
            }

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                runCatching { player?.setSurface(null) }
                surface?.release()
                surface = null
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /**
     * Sets the video to play. A different URL drops the current player (state [STATE_IDLE]); the
     * same URL again keeps it.
     */
    fun setUrl(url: String?) {
        // The same URL, null included, keeps the current player and its state.
        if (url == this.url) return
        releasePlayer()
        this.url = url
        startWhenPrepared = false
        pendingSeek = -1
        setPlayState(STATE_IDLE)
    }

    /**
     * Starts loading the video without playing it. Does nothing while a player already exists
     * (preparing, prepared, playing, paused or completed).
     */
    fun prepare() {
        if (player != null) return
        // Every attempt is reported as preparing, then as prepared or as an error.
        val source = url
        if (source.isNullOrEmpty()) {
            // An empty source still passes through PREPARING, so listeners see the same PREPARING
            // then ERROR order as for a source that fails to open.
            setPlayState(STATE_PREPARING)
            fail()
            return
        }
        // A new MediaPlayer for every attempt. It becomes player before any callback can fire, so
        // its callbacks pass the identity checks.
        val mp = MediaPlayer()
        player = mp
        mp.setOnPreparedListener { onPrepared(it) }
        mp.setOnCompletionListener { if (it === player) setPlayState(STATE_PLAYBACK_COMPLETED) }
        mp.setOnErrorListener { it, _, _ ->
            if (it === player) fail()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        mp.setOnInfoListener { it, what, _ ->
            if (it === player) onInfo(what)
            // Returning false, since info is only observed here.
            false
        }
        mp.setOnVideoSizeChangedListener { it, width, height ->
            if (it === player) {
                videoWidth = width
                videoHeight = height
                applyVideoTransform()
            }
        }
        // Setting the audio attributes is best effort; a failure here does not stop loading.
        runCatching {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
        }
        setPlayState(STATE_PREPARING)
        // A listener may have released the player meanwhile.
        if (player !== mp) return
        // setDataSource throws for a bad or unreadable source; any exception turns this attempt
        // into an error.
        try {
            mp.setDataSource(context, Uri.parse(source))
            // Set now if the texture is ready; otherwise onSurfaceTextureAvailable hands the
            // surface over later.
            surface?.let { mp.setSurface(it) }
            mp.prepareAsync()
        } catch (e: Exception) {
            // If a listener has already replaced the player, this one is only freed, and no error
            // is reported against the new one.
            if (player === mp) fail() else runCatching { mp.release() }
        }
    }

    /**
     * Plays the video: resumes a paused or completed one, plays a prepared one, or prepares it
     * first and plays once it is ready. After an error it starts over with a new player.
     */
    open fun start() {
        val mp = player
        when (currentPlayState) {
            STATE_PLAYING, STATE_BUFFERING, STATE_BUFFERED -> return
            STATE_PREPARED, STATE_PAUSED, STATE_PLAYBACK_COMPLETED -> {
                if (mp == null) return
                try {
                    mp.start()
                    // A completed video starts again from the beginning on mp.start.
                    setPlayState(STATE_PLAYING)
                } catch (e: Exception) {
                    fail()
                }
            }
            // A second start while loading only asks for playback once ready, instead of creating
            // another player.
            STATE_PREPARING -> startWhenPrepared = true
            else -> {
                // Idle or error: (re)load, then play when prepared.
                releasePlayer()
                startWhenPrepared = true
                prepare()
            }
        }
    }

    /** Pauses playback; a player still preparing will not start on its own afterwards. */
    fun pause() {
        // Cleared first in every state, so a pause during PREPARING prevents the auto-start in
        // onPrepared.
        startWhenPrepared = false
        when (currentPlayState) {
            STATE_PLAYING, STATE_BUFFERING, STATE_BUFFERED -> {
                try {
                    player?.pause()
                    // A pause during buffering also lands in PAUSED, and a later start resumes
                    // with mp.start.
                    setPlayState(STATE_PAUSED)
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    /** Seeks to [position] in milliseconds; before the player is prepared the seek waits for it. */
    fun seekTo(position: Long) {
        val mp = player
        when (currentPlayState) {
            STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED,
            STATE_BUFFERING, STATE_BUFFERED -> {
                // Converted to Int milliseconds, the type MediaPlayer.seekTo takes.
                if (mp != null) runCatching { mp.seekTo(position.toInt()) }
            }
            else -> pendingSeek = position
        }
    }

    /** Frees the MediaPlayer and goes back to [STATE_IDLE]. The URL is kept, so [start] reloads it. */
    fun release() {
        releasePlayer()
        startWhenPrepared = false
        pendingSeek = -1
        setPlayState(STATE_IDLE)
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) {
        // Adding the same listener twice has no effect, so it is never called twice per state.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun clearOnStateChangeListeners() {
        listeners.clear()
    }

    /** Called on every change of the play state, before the listeners. */
    protected open fun onPlayStateChanged(playState: Int) {}

    private fun onPrepared(mp: MediaPlayer) {
        if (mp !== player) return
        setPlayState(STATE_PREPARED)
        // Listeners run inside setPlayState and may release or replace the player, so this is
        // checked again before mp is used.
        if (mp !== player) return
        try {
            // Only positive positions are applied, since playback begins at 0 anyway and -1 means
            // none.
            if (pendingSeek > 0) mp.seekTo(pendingSeek.toInt())
            pendingSeek = -1
            if (startWhenPrepared) {
                startWhenPrepared = false
                mp.start()
                setPlayState(STATE_PLAYING)
            }
        } catch (e: Exception) {
            fail()
        }
    }

    private fun onInfo(what: Int) {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START ->
                if (currentPlayState == STATE_PLAYING || currentPlayState == STATE_BUFFERED) {
                    setPlayState(STATE_BUFFERING)
                }
            MediaPlayer.MEDIA_INFO_BUFFERING_END ->
                if (currentPlayState == STATE_BUFFERING) setPlayState(STATE_BUFFERED)
        }
    }

    private fun fail() {
        // The player is dropped, so the next start takes the idle-or-error branch and rebuilds it
        // from the URL.
        releasePlayer()
        startWhenPrepared = false
        setPlayState(STATE_ERROR)
    }

    private fun releasePlayer() {
        val mp = player ?: return
        // Nulled before release, so any callback the old player still fires fails the === player
        // checks.
        player = null
        videoWidth = 0
        videoHeight = 0
        runCatching {
            // Removing the listeners leaves the old player without references back to this view.
            mp.setOnPreparedListener(null)
            mp.setOnCompletionListener(null)
            mp.setOnErrorListener(null)
            mp.setOnInfoListener(null)
            mp.setOnVideoSizeChangedListener(null)
        }
        runCatching { mp.release() }
    }

    private fun setPlayState(state: Int) {
        // Equal states are dropped, so calling release again while already idle notifies nobody.
        if (state == currentPlayState) return
        currentPlayState = state
        onPlayStateChanged(state)
        // Iterates over a copy, so a listener may add or clear listeners during the callback.
        listeners.toList().forEach { it.onPlayStateChanged(state) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so that the TextureView has its new size by the time the transform is computed.
        post { applyVideoTransform() }
    }

    /** Fits the whole video inside the view, centred, keeping its aspect ratio. */
    private fun applyVideoTransform() {
        val viewWidth = textureView.width
        val viewHeight = textureView.height
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) return
        // A 1080x1920 view and a 1920x1080 video give scale min(0.5625, 1.78) = 0.5625, so the
        // picture becomes 1080x607.5 px.
        val scale = min(viewWidth.toFloat() / videoWidth, viewHeight.toFloat() / videoHeight)
        val matrix = Matrix()
        // The TextureView stretches the video to fill itself, so each axis is scaled back to
        // picture size over view size around the centre. In the example, x stays 1.0 and y becomes
        // 607.5/1920, about 0.316.
        matrix.setScale(
            videoWidth * scale / viewWidth,
            videoHeight * scale / viewHeight,
            viewWidth / 2f,
            viewHeight / 2f
        )
        textureView.setTransform(matrix)
    }
}
