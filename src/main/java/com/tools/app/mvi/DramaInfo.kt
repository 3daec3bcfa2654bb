/*
 * Gson-mapped drama summary: name, images, description, episode counts, category, watch count and
 * recommendation text, plus the first episode. ShortPlayDrama extends this open class with episode
 * lists.
 */
package com.tools.app.mvi

import com.google.gson.annotations.SerializedName

open class DramaInfo {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("coverImage")
    var coverImage: String? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * Nullable, so an absent field stays null rather than becoming false.
     */
    @SerializedName("endStatus")
    var endStatus: Boolean? = null

    @SerializedName("episodes")
    var episodes: Int = 0

    @SerializedName("lastEpisode")
    var lastEpisode: Int = 0

    @SerializedName("categoryId")
    var categoryId: Long = 0

    @SerializedName("categoryName")
    var categoryName: String? = null

    @SerializedName("watchTimes")
    var watchTimes: Long = 0

    @SerializedName("recommendImage")
    var recommendImage: String? = null

    @SerializedName("recommendedWords")
    var recommendedWords: String? = null

    @SerializedName("firstShortPlayEpisode")
    var firstShortPlayEpisode: ShortPlayEpisode? = null
}
