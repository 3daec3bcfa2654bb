/*
 * Passes a privacy link tap, with its title and optional URL, to PlPhoneInputFrag.clickPrivacy.
 * Any exception thrown there is swallowed.
 */
package app.login.ui

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

// 抽取隐私协议点击监听器
class PrivacyClickListener(
    color: Int,
    private val phoneInputFrag: PlPhoneInputFrag,
    private val title: String,
    private val privacyUrl: String?
) : BaseClickListener(color) {
    override fun onClick(v: View) {
        try {
            phoneInputFrag.clickPrivacy(title, privacyUrl)
        } catch (e: Exception) {
        }
    }
}
