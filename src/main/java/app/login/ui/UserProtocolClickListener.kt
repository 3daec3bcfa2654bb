/*
 * Opens PhoneLoginWebClientActivity from the privacy dialog's context, with the link's URL and
 * title as the url and title extras. Any exception while building or starting the intent is
 * swallowed, so a failed launch is silent.
 */
package app.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

// 抽取用户协议点击监听器
class UserProtocolClickListener(
    color: Int,
    private val dialog: PrivacyDialog,
    private val title: String,
    private val userProtocolUrl: String?
) : BaseClickListener(color) {
    override fun onClick(v: View) {
        try {
            val bundle = Bundle()
            // A null userProtocolUrl falls back to the user protocol URL from the shared protocol
            // params.
            bundle.putString("url", userProtocolUrl ?: PhoneLoginHelper.mProtocolParams.getUserProtocolUrl())
            bundle.putString("title", title)
            val context = dialog.context
            val intent = Intent(context, PhoneLoginWebClientActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
