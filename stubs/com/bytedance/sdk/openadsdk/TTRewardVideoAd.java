/*
 * Stand-in for the ad SDK's rewarded video: no video. showRewardVideoAd posts, on the main Looper,
 * onAdShow, onVideoComplete, onRewardArrived(true, 0, extras) and onAdClose to the listener (or,
 * after TTAdSdk.failNextShow, onAdShow, onVideoError, onAdClose).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    /** Loads normally make these; tests may make one for a code id directly. */
    public TTRewardVideoAd(String codeId) {
        mediationManager = new MediationBaseManager(codeId, TTAdSdk.ecpm);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean fail = TTAdSdk.takeShowFailure();
        TTAdSdk.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow();
            if (fail) {
                l.onVideoError();
            } else {
                l.onVideoComplete();
                l.onRewardArrived(true, 0, new Bundle());
            }
            l.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        /** Never called by the stand-in; onRewardArrived replaces it. */
        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
