/*
 * Opens PhoneLoginWebClientActivity from a LoginWarnDialog's context with the given title. The URL
 * always comes from the shared protocol params' privacy URL. Unlike PrivacyProtocolClickListener,
 * there is no try block, so an exception from startActivity propagates.
 */
package app.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

// 抽取隐私协议点击监听器
class TextPrivacyClickListener(
    color: Int,
    private val dialog: LoginWarnDialog,
    private val title: String
) : BaseClickListener(color) {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("url", PhoneLoginHelper.mProtocolParams.getPrivacyProtocolUrl())
        bundle.putString("title", title)
        val context = dialog.context
        val intent = Intent(context, PhoneLoginWebClientActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
