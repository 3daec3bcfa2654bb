package app.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import kotlin.jvm.internal.Ref

// 抽取用户协议点击监听器
class TextProtocolClickListener(
    openTime: Int,
    private val dialog: LoginWarnDialog,
    private val titleRef: Ref.ObjectRef<*>
) : BaseClickListener(openTime) {
    override fun onClick(v: View) {
        val title = titleRef.element as String
        val bundle = Bundle()
        bundle.putString("url", PhoneLoginHelper.mProtocolParams.userProtocolUrl())
        bundle.putString("title", title)
        val context = dialog.context
        val intent = Intent(context, PhoneLoginWebClientActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
