package app.login.ui

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.jvm.internal.Ref

// 抽取协议点击监听器
class ProtocolClickListener(
    openTime: Int,
    private val protocolFrag: PlPhoneInputFrag,
    private val titleRef: Ref.ObjectRef<*>,
    private val protocolName: String
) : BaseClickListener(openTime) {
    override fun onClick(v: View) {
        try {
            protocolFrag.clickProtocol(titleRef.element as String, protocolName)
        } catch (e: Exception) {
        }
    }
}
