/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.model;

/** How an ad unlock is shown: MODE_SPECIFIC lets the app show its own ad (showCustomAd). */
public enum DJXDramaUnlockAdMode {
    MODE_SPECIFIC
}
