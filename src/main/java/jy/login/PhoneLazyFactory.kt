/*
 * Reads the phone number the verify page was opened with from that page's arguments on every call,
 * and gives an empty string when the arguments or the key are missing.
 */
package jy.login

import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

/** The verify page's phone: its EXTRA_PHONE argument. */
class PhoneLazyFactory(private val fragment: PlVerifyInputFrag) : () -> String {
    override fun invoke(): String =
        fragment.arguments?.getString(PlVerifyInputFrag.EXTRA_PHONE).orEmpty()
}
