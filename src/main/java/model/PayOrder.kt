/*
 * Gson fills this from the order call; fields absent from the response keep the empty id and the
 * zero amount.
 */
package model

import com.google.gson.annotations.SerializedName

/** An order the server created for a sku, handed to the pay provider. */
class PayOrder {
    @SerializedName("orderId")
    var orderId: String = ""

    @SerializedName("amount")
    var amount: Long = 0
}
