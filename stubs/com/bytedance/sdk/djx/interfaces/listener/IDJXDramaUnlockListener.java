/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

/**
 * The app's side of unlocking a locked episode: unlockFlowStart asks (drama.index is the locked
 * episode), the app answers with UnlockCallback.onConfirm, for an ad unlock in MODE_SPECIFIC the
 * player then calls showCustomAd and waits for onRewardVerify, and unlockFlowEnd closes the flow
 * (status null when episodes were unlocked).
 */
public interface IDJXDramaUnlockListener {
    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(DJXRewardAdResult result);
    }

    enum UnlockErrorStatus {
        /** The app confirmed no episode, the drama did not match, or the user moved away. */
        NOT_UNLOCKED,
        /** The custom ad's reward was not verified. */
        AD_NOT_REWARDED
    }

    /** Default: shows nothing, so the flow waits until the app calls callback. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {}

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> extra);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, Object> extra);
}
