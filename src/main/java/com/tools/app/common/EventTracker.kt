/*
 * Sends named analytics events through the report SDK. The play and view helpers fix the event
 * names and parameters, and isPlayScene asks App whether the detail activity is alive.
 */
package com.tools.app.common

import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.App
import com.tools.app.ui.DramaDetailActivity

/** The app's analytics events, reported through the report SDK. */
object EventTracker {
    fun track(name: String, params: Map<String, Any?> = emptyMap()) {
        // An event with an empty parameter map goes through a different SDK call than an event
        // with parameters.
        if (params.isEmpty()) FunReportSdk.b().i(name) else FunReportSdk.b().j(name, params)
    }

    /** Whether the report SDK has started and reports. */
    fun isReady() = FunReportSdk.b().g()

    /** Whether a drama is open under the current screen (a VIP page opened from the player). */
    fun isPlayScene() = App.instance.isAlive(DramaDetailActivity::class.java)

    fun view() = track("drama_view")

    fun reportPlayStart() = track("play_start")

    fun reportPlayDuration(duration: Long) = track("play_duration", mapOf("duration" to duration))
}
