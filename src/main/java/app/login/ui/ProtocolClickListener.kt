/*
 * Passes a protocol link tap, with its title and optional URL, to PlPhoneInputFrag.clickProtocol.
 * Any exception thrown there is swallowed.
 */
package app.login.ui

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

// 抽取协议点击监听器
class ProtocolClickListener(
    color: Int,
    private val protocolFrag: PlPhoneInputFrag,
    private val title: String,
    private val protocolUrl: String?
) : BaseClickListener(color) {
    override fun onClick(v: View) {
        try {
            protocolFrag.clickProtocol(title, protocolUrl)
        } catch (e: Exception) {
        }
    }
}
