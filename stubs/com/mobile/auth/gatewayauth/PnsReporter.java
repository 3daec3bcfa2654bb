/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.util.Log;

/** The SDK's logger, reached through {@link PhoneNumberAuthHelper#getReporter()}. Off at first. */
public final class PnsReporter {
    private volatile boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    void log(String message) {
        if (loggerEnable) {
            Log.d("PhoneNumberAuth", message);
        }
    }
}
