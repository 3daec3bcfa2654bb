/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

/** An app view added to the privacy alert; a click on it calls the custom interface. */
public final class AuthRegisterViewConfig {
    View view;
    CustomInterface customInterface;

    public static final class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        /** Where in the alert the view goes; the stand-in's plain alert adds it below the rest. */
        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            config.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}
