/*
 * Stand-in for the Pangle/GroMore ad SDK's entry point: no network, no mediation. Loads always
 * fill (unless a test switches that off) with local ads, and an ad "shows" by calling its listener
 * in order on the main Looper. Nothing needs initialising.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Entry point: getAdManager().createAdNative(context), plus the switches tests use. */
public final class TTAdSdk {
    /** Error code every failed load reports. */
    public static final int ERROR_NO_FILL = -1;

    /** One-shot: the next load (of any kind) calls onError(ERROR_NO_FILL, ...) and resets this. */
    public static volatile boolean failNextLoad = false;
    /** While false every load fails with onError(ERROR_NO_FILL, ...). */
    public static volatile boolean fillAds = true;
    /** One-shot: the next show calls onAdShow, onVideoError, onAdClose (no reward) and resets this. */
    public static volatile boolean failNextShow = false;
    /** The ecpm (a string of cents) that loaded ads report through mediationManager.showEcpm. */
    public static volatile String ecpm = "0";

    private static final TTAdManager MANAGER = new TTAdManager();
    private static Handler mainHandler;

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Takes the fill decision for one load: false means it must fail. */
    static synchronized boolean takeFill() {
        if (failNextLoad) {
            failNextLoad = false;
            return false;
        }
        return fillAds;
    }

    static synchronized boolean takeShowFailure() {
        boolean fail = failNextShow;
        failNextShow = false;
        return fail;
    }

    /** Runs r later on the main Looper, after anything already posted. */
    static synchronized void post(Runnable r) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
