/*
 * Reports a payment outcome; a failure carries a code and an optional message.
 */
package app.purchase

interface PurchaseCallback {
    fun onSuccess()

    fun onFail(code: Int, msg: String? = null)
}
