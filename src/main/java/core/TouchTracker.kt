/*
 * Reports each finger lift on its view to PaySdk as a ClickParam. The ClickParam carries the
 * listener's tag, the view-relative coordinates and the wall-clock time.
 */
package core

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.tools.pay.PaySdk
import com.tools.pay.entity.ClickParam

/** Reports where a view was tapped; the touch itself goes on to the view. */
class TouchTracker(private val tag: String) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            PaySdk.reportClick(ClickParam(tag, event.x, event.y, System.currentTimeMillis()))
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }
}
