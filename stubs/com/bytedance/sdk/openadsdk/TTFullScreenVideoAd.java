/*
 * Stand-in for the ad SDK's full-screen (and interstitial) video: no video. showFullScreenVideoAd
 * posts, on the main Looper, onAdShow, onVideoComplete and onAdClose to the listener (or, after
 * TTAdSdk.failNextShow, onAdShow, onVideoError, onAdClose).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    private final MediationBaseManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    /** Loads normally make these; tests may make one for a code id directly. */
    public TTFullScreenVideoAd(String codeId) {
        mediationManager = new MediationBaseManager(codeId, TTAdSdk.ecpm);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final boolean fail = TTAdSdk.takeShowFailure();
        TTAdSdk.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow();
            if (fail) {
                l.onVideoError();
            } else {
                l.onVideoComplete();
            }
            l.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
