/*
 * Applies window settings chosen by subclass hooks when the activity is created, and owns one
 * reusable progress dialog for loading messages. The hooks are read once in onCreate, so they must
 * not depend on state that a subclass sets after calling super.onCreate; only setLightStatusBar
 * can change the look later. showLoading and hideLoading share the single dialog field, and
 * onDestroy dismisses that dialog before the window goes away.
 */
package com.tools.app.base

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The app's activities: a loading dialog, and window hooks the screens override (full screen,
 * transparent or light status bar, whether the status bar area is kept free).
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Created on the first showLoading call and reused after that, so repeated calls update one
     * dialog instead of stacking several.
     */
    private var loading: ProgressDialog? = null

    open fun isFullScreen() = false
    open fun isFullScreenAllowed() = false
    open fun isStatusBarTransparent() = false
    open fun isLightStatusBar() = false
    open fun fitsStatusBar() = false
    open fun isAdEnabled() = true
    open fun useDefaultTitleBar() = false
    open fun isBackEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Content is drawn behind the status bar unless fitsStatusBar returns true, and the bar
        // itself becomes transparent.
        if (isFullScreen() || isFullScreenAllowed() || isStatusBarTransparent()) {
            WindowCompat.setDecorFitsSystemWindows(window, fitsStatusBar())
            window.statusBarColor = Color.TRANSPARENT
        }
        setLightStatusBar(isLightStatusBar())
    }

    fun setLightStatusBar(light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }

    fun showLoading(message: String) {
        if (isFinishing || isDestroyed) return
        val dialog = loading ?: ProgressDialog(this).also { loading = it }
        dialog.setMessage(message)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun hideLoading() {
        loading?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
