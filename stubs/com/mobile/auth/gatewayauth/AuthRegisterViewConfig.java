/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

/**
 * An app view added to an SDK page. In the privacy alert the root view id picks the part it goes
 * in, each a RelativeLayout: {@link #ROOT_VIEW_ID_BODY} the content, {@link #ROOT_VIEW_ID_TITLE}
 * the title row, {@link #ROOT_VIEW_ID_BUTTONS} the button row. A click on the view calls the
 * custom interface with the page's context.
 */
public final class AuthRegisterViewConfig {
    public static final int ROOT_VIEW_ID_BODY = 0;
    public static final int ROOT_VIEW_ID_TITLE = 1;
    public static final int ROOT_VIEW_ID_BUTTONS = 2;

    private final View view;
    private final int rootViewId;
    private final CustomInterface customInterface;

    private AuthRegisterViewConfig(Builder builder) {
        this.view = builder.view;
        this.rootViewId = builder.rootViewId;
        this.customInterface = builder.customInterface;
    }

    public View getView() {
        return view;
    }

    public int getRootViewId() {
        return rootViewId;
    }

    public CustomInterface getCustomInterface() {
        return customInterface;
    }

    public static final class Builder {
        private View view;
        private int rootViewId = ROOT_VIEW_ID_BODY;
        private CustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
