/*
 * Account model filled by Gson, with defaults so that missing keys give empty strings, zero flags
 * or nulls. The integer flags isVip and isForeverVip become booleans that are true only when the
 * value is exactly 1, and the expiry timestamp becomes a year/month/day string.
 */
package app.billing

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat

data class User(
    @SerializedName("id") val id: String = "",
    @SerializedName("bizId") val bizId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("nickName") val nickName: String? = "",
    @SerializedName("avatar") val avatar: String? = "",

    @SerializedName("isVip") val vip: Int = 0,
    @SerializedName("isOld") val isOld: Int = 0,
    @SerializedName("isForeverVip") private val foreverVip: Int = 0,
    @SerializedName("vipExpireTime") val vipExpireTimeTimestamp: Long = 0,
    @SerializedName("openId") val openId: String? = null,
    @SerializedName("paymentThirdPlatformUserId") val paymentThirdPlatformUserId: String? = null,
    @SerializedName("phoneNum") val phoneNum: String? = null
) {
    companion object {
        private val format = SimpleDateFormat("yyyy/MM/dd")
    }

    fun getVipExpireDate(): String {
        // The Long is read as epoch milliseconds in the default time zone, so the default 0 gives
        // a day near 1970/01/01.
        return format.format(vipExpireTimeTimestamp)
    }

    val isVip: Boolean
        get() = vip == 1

    val isForeverVip: Boolean
        get() = foreverVip == 1

}
