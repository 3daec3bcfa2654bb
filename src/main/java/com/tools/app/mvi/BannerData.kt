/*
 * Gson-mapped banner record with an id and an image, plus a shared sign-in banner key.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

data class BannerData(
    @SerializedName("id") var id: Long = 0L,
    @SerializedName("image") var image: String? = ""
) {
    companion object {
        @JvmStatic
        val signInBanner = "sign_in_banner"
    }
}
