/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Binds the app's own layout, registered with AuthRegisterXmlConfig: the auth page inflates it,
 * attaches it here, then calls {@link #onViewCreated(View)}.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Finds a view in the registered layout. */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /** Used by the auth page to hand over the inflated layout. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
