/*
 * Counts viewing and unlocking activity and passes event names and parameter maps to
 * FunReportSdk.b(). Per-drama "seen" flags and running totals live in AppSettings, so they persist
 * there. Episode de-duplication is kept only in memory. reportStartWatch also drives
 * reportWatchShortPlay and, for an episode not yet seen in this process, reportWatchEpisode. Each
 * counter method adds to its stored total, then emits one name for every threshold the new total
 * has reached.
 */
package com.tools.app.common

import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.base.AppSettings
import com.tools.app.db.Drama

import java.util.Locale

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object WatchReporter {

    /**
     * Maps drama id to the episodes already counted. Because it is in memory, a restart clears it
     * and the same episode is counted again.
     */
    private val watchedEpisodes = mutableMapOf<Long, MutableSet<Int>>()

    fun reportEndWatch(drama: Drama, episode: Int) {
        FunReportSdk.b()
            .h(
                "end_watch", mapOf(
                    "drama" to drama.id,
                    "name" to drama.name,
                    "episode" to episode,
                    "lang" to Locale.getDefault().language
                )
            )
    }

    fun reportStartWatch(drama: Drama, episode: Int) {
        FunReportSdk.b()
            .h(
                "start_watch", mapOf(
                    "drama" to drama.id,
                    "name" to drama.name,
                    "episode" to episode,
                    "lang" to Locale.getDefault().language
                )
            )

        reportWatchShortPlay(drama)

        val watched = watchedEpisodes[drama.id]
        // True when the drama has no set yet or lacks this episode, so a replay of episode 3 in
        // one session adds to the count only once.
        if (watched?.contains(episode) != true) {
            val set = watchedEpisodes.getOrPut(drama.id) { mutableSetOf() }
            set.add(episode)
            reportWatchEpisode()
        }
    }

    fun reportUnlockEpisode(count: Int) {
        val unlockEpisode = AppSettings.getInt("unlock_episode") + count
        AppSettings.putInt("unlock_episode", unlockEpisode)

        // Every reached threshold is emitted on each call: a total of 7 passes unlock_ep_1 and
        // unlock_ep_5 both times it runs.
        intArrayOf(1, 5, 10, 15, 20).forEach {
            if (unlockEpisode >= it) FunReportSdk.b().i("unlock_ep_$it")
        }
    }

    fun reportUnlockShortPlay(drama: Drama) {
        // This stored per-drama flag makes only the first call for a drama count toward the total.
        if (AppSettings.getBoolean("unlock_short_play_${drama.id}")) return
        AppSettings.putBoolean("unlock_short_play_${drama.id}", true)

        val unlockShortPlay = AppSettings.getInt("unlock_short_play") + 1
        AppSettings.putInt("unlock_short_play", unlockShortPlay)

        intArrayOf(1, 3, 5, 10, 20).forEach {
            if (unlockShortPlay >= it) FunReportSdk.b().i("unlock_sp_$it")
        }
    }

    fun reportWatchEpisode() {
        val watchEpisodeCount = AppSettings.getInt("watch_episode_count") + 1
        AppSettings.putInt("watch_episode_count", watchEpisodeCount)

        intArrayOf(1, 5, 10, 15, 20).forEach {
            if (watchEpisodeCount >= it) FunReportSdk.b().i("watch_ep_$it")
        }
    }

    fun reportWatchShortPlay(drama: Drama) {
        if (AppSettings.getBoolean("watch_short_play_${drama.id}")) return
        AppSettings.putBoolean("watch_short_play_${drama.id}", true)

        val watchShortPlayCount = AppSettings.getInt("watch_short_play_count") + 1
        AppSettings.putInt("watch_short_play_count", watchShortPlayCount)

        intArrayOf(1, 3, 5, 10, 20).forEach {
            if (watchShortPlayCount >= it) FunReportSdk.b().i("watch_sp_$it")
        }
    }

    fun reportWatchTime(drama: Drama, episode: Int, duration: Long) {
        FunReportSdk.b()
            .h(
                "watch_time", mapOf(
                    "drama" to drama.id,
                    "name" to drama.name,
                    "episode" to episode,
                    "lang" to Locale.getDefault().language,
                    "duration" to duration / 1000f,
                )
            )

        val totalWatchTime = AppSettings.getWatchTime() + duration
        AppSettings.setWatchTime(totalWatchTime)

        intArrayOf(1, 5, 10, 60, 120).forEach {
            // Minutes are compared in milliseconds: the 10-minute step needs a stored total of at
            // least 600000.
            if (AppSettings.getWatchTime() >= it.toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
                FunReportSdk.b().i("watch_time_$it")
            }
        }
    }
}
