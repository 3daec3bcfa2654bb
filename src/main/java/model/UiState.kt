/*
 * Gson fills one of these per record; fields missing from a record keep their empty string or
 * zero.
 */
package model

import com.google.gson.annotations.SerializedName

/** One subscription record of the user, as the subscription page lists it. */
class UiState {
    @SerializedName("orderId")
    var orderId: String = ""

    @SerializedName("skuName")
    var skuName: String = ""

    @SerializedName("payChannel")
    var payChannel: Int = 0

    @SerializedName("price")
    var price: Long = 0

    @SerializedName("createTime")
    var createTime: Long = 0
}
