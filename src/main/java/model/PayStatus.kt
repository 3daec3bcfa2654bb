/*
 * Gson fills this; a missing status field leaves 0, which does not count as paid.
 */
package model

import com.google.gson.annotations.SerializedName

/** Status of the user's latest order on a channel: 1 = paid. */
class PayStatus {
    @SerializedName("status")
    var status: Int = 0
}
