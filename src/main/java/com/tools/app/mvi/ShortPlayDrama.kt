/*
 * Full drama detail that extends DramaInfo with a free-episode count and a nullable episode list.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

class ShortPlayDrama : DramaInfo() {
    @SerializedName("beforeFreeEpisode")
    var beforeFreeEpisode = 0

    @SerializedName("shortPlayEpisodeList")
    var shortPlayEpisodeList: MutableList<ShortPlayEpisode>? = null
}
