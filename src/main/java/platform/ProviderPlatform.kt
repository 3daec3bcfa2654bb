/*
 * Base class for provider-backed platforms. pay asks the server for an order, runs the provider's
 * blocking pay call on an IO thread, and maps the answer to the callback. login is refused unless
 * a subclass overrides it, as Alipay does.
 */
package platform

import app.purchase.LoginRequest
import app.purchase.PayRequest
import app.purchase.PurchaseCallback
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.net.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginCallback
import model.PayOrder
import paystandin.PayProvider

/**
 * Pays through a provider: the server creates the order, the provider takes the user's payment and
 * sends its notice to the server, which then grants the sku. The callbacks run on the main thread.
 */
abstract class ProviderPlatform(override val payChannel: Int) : PayPlatform {
    /**
     * MainScope resumes launched work on the main thread, which is how the callbacks end up there.
     */
    protected val scope = MainScope()

    override fun pay(request: PayRequest, callback: PurchaseCallback) {
        scope.launch {
            // Adding the pair puts skuId last, so it replaces any skuId already present in
            // customData.
            val body = request.customData.orEmpty() + ("skuId" to request.sku.skuId)
            val order = Request.call<PayOrder>("/api/v1/sku/payment/order?payChannel=$payChannel", body)?.result
            if (order == null) {
                // -3 means there is no order: either the call failed or it carried no result.
                callback.onFail(-3)
                return@launch
            }
            val answer = withContext(Dispatchers.IO) {
                PayProvider.pay(Request.baseUrl + "/api/v1/provider/notify", order.orderId, order.amount)
            }
            // Every answer other than PAID ends as -2.
            if (answer == PayProvider.Answer.PAID) callback.onSuccess() else callback.onFail(-2)
        }
    }

    override fun login(request: LoginRequest, listener: LoginCallback?) {
        // The refusal is -99 with the localized not-supported text, and onStart is not called
        // first.
        listener?.onLoginFail(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    override fun getVersion(): Int = 1
}
