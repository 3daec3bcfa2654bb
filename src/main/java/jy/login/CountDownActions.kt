/*
 * Holds three callbacks for a resend countdown on a TextView. Start disables the view, each tick
 * writes the seconds left, and the end re-enables it with the resend text. Texts come from the
 * fragment's own resource ids when those are set, otherwise from the defaults. Text is written
 * only while the fragment is added, because getString needs an attached fragment.
 */
package jy.login

import android.widget.TextView
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import kotlinx.coroutines.CoroutineScope

/** The resend countdown starts: resend is off until it ends. */
class CountDownStartAction(private val view: TextView, private val fragment: PlVerifyInputFrag) :
    (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        view.isEnabled = false
    }
}

/** Each second of the countdown: the seconds left. */
class CountDownTickAction(private val view: TextView, private val fragment: PlVerifyInputFrag) : (Int) -> Unit {
    override fun invoke(seconds: Int) {
        if (fragment.isAdded) {
            // The retry text is a format string whose one argument is the seconds left.
            view.text = fragment.getString(fragment.retryTextRes ?: R.string.str_pl_count_time_reset, seconds)
        }
    }
}

/** The countdown is over: the code can be sent again. */
class CountDownEndAction(private val view: TextView, private val fragment: PlVerifyInputFrag) : () -> Unit {
    override fun invoke() {
        // Re-enabling happens even when the fragment is no longer added; only the text is guarded.
        view.isEnabled = true
        if (fragment.isAdded) {
            view.text = fragment.getString(fragment.retryEndTextRes ?: R.string.str_pl_et_phone_code_text)
        }
    }
}
