/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.model

/**
 * The app's answer to an unlock request: unlock count episodes of drama id, starting at the locked
 * one. With isAutoUnlockEnd the flow ends at once, without the custom-ad step.
 */
class DJXDramaUnlockInfo(
    val id: Long,
    val count: Int,
    val method: DJXDramaUnlockMethod,
    val isAutoUnlockEnd: Boolean = false,
)
