/*
 * Builds Drama objects from server or SDK data on top of any stored row with the same id, so local
 * fields survive while catalogue fields are overwritten; the result is not saved here.
 */
package com.tools.app.db

import com.bytedance.sdk.djx.model.DJXDrama
import com.tools.app.mvi.DramaInfo

/** Turns the server's and the short-drama SDK's dramas into the app's, keeping what is stored. */
object DramaMapper {
    fun fromApi(info: DramaInfo) = stored(info.id).apply {
        id = info.id
        name = info.name.orEmpty()
        desc = info.description.orEmpty()
        coverImage = info.coverImage.orEmpty()
        type = info.categoryName
        label = info.recommendedWords.orEmpty()
        total = info.episodes
        status = info.lastEpisode
        source = "api"
    }

    fun fromDjx(drama: DJXDrama) = stored(drama.id).apply {
        // The id is set even on a stored copy because a new Drama() starts at 0. status takes
        // total, as this SDK drama gives no separate released count.
        id = drama.id
        name = drama.title.orEmpty()
        desc = drama.desc.orEmpty()
        coverImage = drama.coverImage.orEmpty()
        type = drama.type
        label = drama.type.orEmpty()
        total = drama.total
        status = drama.total
        source = "csj"
    }

    /** The stored copy keeps the progress, follow flag and unlocks. */
    private fun stored(id: Long) = AppDatabase.getInstance().dramaDao().select(id) ?: Drama()
}
