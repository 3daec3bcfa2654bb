/*
 * Immutable main-screen state holding the page index and the banner, recommended, recent, followed
 * and drama lists, all empty by default.
 */
package com.tools.app.mvi

import com.tools.app.db.Drama

data class MainUiState(
    val homePage: Int = 0,
    val bannerData: List<Any> = emptyList(),
    val recommendData: List<Drama> = emptyList(),
    val recentlyData: List<Drama> = emptyList(),
    val followData: List<Drama> = emptyList(),
    val dramaData: List<Drama> = emptyList(),
)
