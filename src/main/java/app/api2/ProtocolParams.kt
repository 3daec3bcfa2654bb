/*
 * Carries the user agreement and privacy policy URLs, with getters plus equality, hashing and
 * toString over both.
 */
package app.api2

/**
 * The constructor parameters are plain parameters, not properties, and the init block copies them
 * into the private fields.
 */
class ProtocolParams(userProtocolUrl: String, privacyProtocolUrl: String) {
    private val userProtocolUrl:String
    private val privacyProtocolUrl:String
    init {
        this.userProtocolUrl = userProtocolUrl
        this.privacyProtocolUrl = privacyProtocolUrl
    }
    //隐私政策
    fun getPrivacyProtocolUrl(): String = privacyProtocolUrl
    //用户协议
    fun getUserProtocolUrl(): String = userProtocolUrl

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProtocolParams) return false

        // This compares the privacy URL first, while hashCode starts from the user URL. Both use
        // the same two fields, so equal objects still get equal hashes.
        if (privacyProtocolUrl != other.privacyProtocolUrl) return false
        if (userProtocolUrl != other.userProtocolUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userProtocolUrl.hashCode()
        result = 31 * result + privacyProtocolUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProtocolParams(userProtocolUrl=$userProtocolUrl, privacyProtocolUrl=$privacyProtocolUrl)"
    }

}
