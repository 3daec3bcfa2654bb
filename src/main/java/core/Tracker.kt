/*
 * Forwards an event name to Analytics.instance.
 */
package core

import analytics.Analytics

object Tracker {
    fun track(event: String) {
        Analytics.instance.track(event)
    }
}
