/*
 * Ticks the phone page's agreement box with a real click, so the box's own click listener runs,
 * and then sends the code request; when the page has no binding the request still goes out.
 */
package jy.login

import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

/** The SMS consent dialog's confirm: ticks the agreement, then requests the code. */
class PrivacyConfirmCallback(private val fragment: PlPhoneInputFrag) {
    operator fun invoke() {
        fragment.binding?.multipleIvAgree?.let {
            // Only an unticked box is clicked, so a box that is already ticked is never unticked
            // here.
            if (!it.isSelected) it.performClick()
        }
        fragment.requestSmsCode()
    }
}
