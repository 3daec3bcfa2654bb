/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx;

/** What the app's custom ad earned: verified means the reward was granted. */
public class DJXRewardAdResult {
    private final boolean verified;

    public DJXRewardAdResult(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
