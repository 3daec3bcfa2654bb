/*
 * Stand-in for the ad SDK's loader: no network. Each load answers on the main Looper, either with
 * a local ad for the slot's code id or, when TTAdSdk's switches say so, with onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        final boolean fill = TTAdSdk.takeFill();
        TTAdSdk.post(() -> {
            if (!fill) {
                listener.onError(TTAdSdk.ERROR_NO_FILL, "stand-in: no fill");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        final boolean fill = TTAdSdk.takeFill();
        TTAdSdk.post(() -> {
            if (!fill) {
                listener.onError(TTAdSdk.ERROR_NO_FILL, "stand-in: no fill");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** Answers with a list of one express ad. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        final boolean fill = TTAdSdk.takeFill();
        TTAdSdk.post(() -> {
            if (!fill) {
                listener.onError(TTAdSdk.ERROR_NO_FILL, "stand-in: no fill");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        /** Called after onRewardVideoAdLoad; by default forwards to onRewardVideoCached(). */
        default void onRewardVideoCached(TTRewardVideoAd ad) {
            onRewardVideoCached();
        }

        default void onRewardVideoCached() {
        }
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        /** Called after onFullScreenVideoAdLoad; by default forwards to onFullScreenVideoCached(). */
        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            onFullScreenVideoCached();
        }

        default void onFullScreenVideoCached() {
        }
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        /** The list is mutable and the caller's to keep. */
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
