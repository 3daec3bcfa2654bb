/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.util.Log;

/** The SDK's logger, reached through {@link PhoneNumberAuthHelper#getReporter()}. Off at first. */
public final class PnsReporter {
    static final String TAG = "PhoneNumberAuth";

    private volatile boolean loggerEnable;

    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public boolean isLoggerEnable() {
        return loggerEnable;
    }

    void log(String message) {
        if (loggerEnable) {
            Log.d(TAG, message);
        }
    }
}
