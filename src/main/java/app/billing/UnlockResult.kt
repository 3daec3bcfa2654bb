package app.billing

import com.google.gson.annotations.SerializedName

/** The server's answer to an episode unlock; payload is what PayCoin.grant credits. */
class UnlockResult {
    @SerializedName("payload")
    var payload: String? = null
}
