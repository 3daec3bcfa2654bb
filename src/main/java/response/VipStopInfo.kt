/*
 * The nullable Boolean keeps an absent field as null, which is distinct from an explicit false.
 */
package response

import com.google.gson.annotations.SerializedName

/** Whether the user's VIP auto-renewal is stopped. */
class VipStopInfo {
    @SerializedName("isStopped")
    var isStopped: Boolean? = null
}
