package app.login.ui

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.jvm.internal.Ref

// 抽取隐私协议点击监听器
class PrivacyClickListener(
    openTime: Int,
    private val phoneInputFrag: PlPhoneInputFrag,
    private val titleRef: Ref.ObjectRef<*>,
    private val privacyName: String
) : BaseClickListener(openTime) {
    override fun onClick(v: View) {
        try {
            phoneInputFrag.clickPrivacy(titleRef.element as String, privacyName)
        } catch (e: Exception) {
        }
    }
}
