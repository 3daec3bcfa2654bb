package com.tools.app

import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.tao.zi.mtxjc.R
import com.tools.app.common.dpToPx
import com.tools.app.common.removeFromParent
import java.util.concurrent.atomic.AtomicInteger

/** Runtime permissions, each asked for with the reason it is needed. */
object PermissionTool {
    private val nextKey = AtomicInteger()

    /**
     * Asks for the permissions not yet granted (first = permission, second = the reason, shown at
     * the top of the screen while the system asks), then runs [onResult] once the user has answered,
     * whether or not they granted them. With nothing left to ask, [onResult] runs straight away.
     */
    fun request(activity: ComponentActivity, permissions: Array<Pair<String, String>>, onResult: () -> Unit) {
        val pending = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it.first) != PackageManager.PERMISSION_GRANTED
        }
        if (pending.isEmpty() || activity.isFinishing || activity.isDestroyed) {
            onResult()
            return
        }
        val tip = showReasons(activity, pending.map { it.second }.distinct())
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // Registered by key rather than against the lifecycle, so it may be called after onStart.
        launcher = activity.activityResultRegistry.register(
            "PermissionTool#${nextKey.getAndIncrement()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher?.unregister()
            tip?.removeFromParent()
            onResult()
        }
        launcher.launch(pending.map { it.first }.distinct().toTypedArray())
    }

    private fun showReasons(activity: ComponentActivity, reasons: List<String>): View? {
        val decor = activity.window?.decorView as? ViewGroup ?: return null
        val tip = TextView(activity).apply {
            text = reasons.joinToString("\n")
            textSize = 13f
            setTextColor(ContextCompat.getColor(activity, R.color.white))
            background = ContextCompat.getDrawable(activity, R.drawable.bg_toast)
            setPadding(14.dpToPx(), 10.dpToPx(), 14.dpToPx(), 10.dpToPx())
        }
        decor.addView(tip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP).apply {
            leftMargin = 12.dpToPx()
            rightMargin = 12.dpToPx()
            topMargin = 40.dpToPx()
        })
        return tip
    }
}
