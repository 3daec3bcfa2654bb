/*
 * Gson-mapped single episode with an id, photo, description, video url, episode number, and a
 * locked flag stored as an Int, not a Boolean.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

class ShortPlayEpisode {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("photo")
    var photo: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("episode")
    var episode = 0

    @SerializedName("locked")
    var locked = 0
}
