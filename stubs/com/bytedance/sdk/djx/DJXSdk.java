/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

/**
 * Entry point. {@link #init} loads the catalogue, {@link #start} reports on the main thread whether
 * the SDK can be used; {@link #service()} is null until init has loaded the catalogue.
 */
public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    /** Makes the drama-detail player. */
    public static final class WidgetFactory {
        private WidgetFactory() {}

        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return new DramaDetailWidget(params);
        }
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final WidgetFactory FACTORY = new WidgetFactory();
    private static volatile LocalDramaService service;
    private static volatile String initError = "init not called";
    private static volatile boolean started;

    private DJXSdk() {}

    public static synchronized void init(Context context) {
        if (service != null) return;
        try {
            service = LocalDramaService.load(DJXSdk.class.getResourceAsStream("catalog.json"));
            initError = null;
        } catch (Exception e) {
            initError = "catalogue not loaded: " + e;
        }
    }

    public static void start(StartListener listener) {
        String error = initError;
        started = error == null;
        if (listener != null) {
            MAIN.post(() -> listener.onStartComplete(error == null, error == null ? "ok" : error));
        }
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return service;
    }

    public static WidgetFactory factory() {
        return FACTORY;
    }
}
