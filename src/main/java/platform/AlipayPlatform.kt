/*
 * Signs the user in through the provider: the auth code is fetched off the main thread and then
 * passed with channel 1 to PayAuth, which reports to the listener. Payments go through the flow
 * inherited from ProviderPlatform.
 */
package platform

import app.purchase.LoginRequest
import com.tools.pay.PayAuth
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.net.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginCallback
import paystandin.PayProvider

/** Alipay, channel 1; also signs the user in with an Alipay auth code. */
object AlipayPlatform : ProviderPlatform(1) {
    override fun login(request: LoginRequest, listener: LoginCallback?) {
        listener?.onStart()
        scope.launch {
            val code = withContext(Dispatchers.IO) { PayProvider.authorize(Request.baseUrl + "/api/v1/provider/auth") }
            // A null code means there was no authorization, and it is reported as -2 with the
            // localized failure text.
            if (code == null) {
                listener?.onLoginFail(-2, "", PaySdk.context.getString(R.string.pay_sdk_login_fail))
            } else {
                PayAuth.login(payChannel, code, null, listener)
            }
        }
    }
}
