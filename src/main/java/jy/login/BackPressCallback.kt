/*
 * Handles back on the phone input page: it reports a user close tagged "sms_login" to the login
 * callback, if one is set, and finishes the activity.
 */
package jy.login

import androidx.activity.OnBackPressedCallback
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

/** Back on the phone page closes the SMS login, as its close button does. */
class BackPressCallback(private val fragment: PlPhoneInputFrag) : OnBackPressedCallback(true) {
    /**
     * Constructed enabled, so it takes every back press while it is registered.
     */
    override fun handleOnBackPressed() {
        PhoneLoginHelper.mPlCallback?.onUserClose("sms_login")
        fragment.requireActivity().finish()
    }
}
