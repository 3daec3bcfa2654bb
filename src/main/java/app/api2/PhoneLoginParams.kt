/*
 * Bundles the app identity (package name, version code and version name), two channel strings and
 * an access token for phone login. It exposes them through getters and builds equality, hashing
 * and toString from all six fields.
 */
package app.api2

class PhoneLoginParams(
    private val pkg:String,//包名
    private val versionCode: Int,//版本号
    private val versionName: String,//版本名
    private val phoneChannel: String,//渠道号
    private val tk: String,//accessToken
    private val ch: String//渠道编号
) {
    //包名
    fun getPackageName(): String = pkg
    // 版本号
    fun getVersionCode(): Int = versionCode

    // 版本名
    fun getVersionName(): String = versionName

    // 渠道号
    fun getPhoneChannel(): String = phoneChannel

    //access token
    fun getAccessToken(): String = tk

    //渠道编号
    fun getChannelCode(): String = ch

    /**
     * Two instances are equal only when all six fields match. The fields are compared in
     * declaration order and the check stops at the first one that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneLoginParams) return false

        if (pkg != other.pkg) return false
        if (versionCode != other.versionCode) return false
        if (versionName != other.versionName) return false
        if (phoneChannel != other.phoneChannel) return false
        if (tk != other.tk) return false
        if (ch != other.ch) return false

        return true
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31. The hash of an Int is its own
     * value, so versionCode enters the sum directly.
     */
    override fun hashCode(): Int {
        var result = pkg.hashCode()
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + phoneChannel.hashCode()
        result = 31 * result + tk.hashCode()
        result = 31 * result + ch.hashCode()
        return result
    }

    /**
     * The text holds every field as it is, including the access token tk.
     */
    override fun toString(): String {
        return "PhoneLoginParams(pkg=$pkg, versionCode=$versionCode, versionName=$versionName, phoneChannel=$phoneChannel, tk=$tk, ch=$ch)"
    }

}
