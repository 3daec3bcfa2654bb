/*
 * Gson fills this; pkgJson arrives as a string rather than an object, so it has to be parsed again
 * to read the login periods. Absent fields stay null or false.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * The account's pay settings. pkgJson holds {"login":{"week":…,"month":…,"quarter":…,"year":…,
 * "life":…}}: which periods need a login before paying.
 */
class SkuConfig {
    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("isMember")
    var isMember: Boolean = false

    @SerializedName("extra")
    var extra: Extra? = null

    @SerializedName("pkgJson")
    var pkgJson: String? = null

    class Extra {
        @SerializedName("id")
        var id: String = ""
    }
}
