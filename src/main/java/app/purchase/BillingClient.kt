/*
 * Contract for a payment backend: it logs in, pays with the result sent to a callback, and reports
 * an integer version. The default grantCoins fills coin and bonusCoin only on SKUs of goodsType 3.
 */
package app.purchase

import app.billing.Sku
import login.LoginCallback
import org.json.JSONObject

interface BillingClient {
    fun login(request: LoginRequest, listener: LoginCallback?)

    fun pay(request: PayRequest, callback: PurchaseCallback)

    suspend fun grantCoins(autoQueryThirdSku: Boolean, skus: List<Sku>) {
        skus.forEach { mSku ->
            // Coin goods carry their coin amounts as JSON; malformed data is ignored
            if (mSku.goodsType == 3) {
                try {
                    val mData = JSONObject(mSku.extraData ?: "")
                    // A missing key gives 0. A null extraData parses as empty text, which throws
                    // and leaves that SKU unchanged.
                    mSku.coin = mData.optLong("coin", 0)
                    mSku.bonusCoin = mData.optLong("bonusCoin", 0)
                } catch (e: Throwable) {}
            }
        }
    }

    fun getVersion(): Int
}
