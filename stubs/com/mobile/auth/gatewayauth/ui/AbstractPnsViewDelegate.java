/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

/**
 * Binds the app's own layout, registered with AuthRegisterXmlConfig, on the auth page: the page
 * inflates the layout, attaches it here, then calls {@link #onViewCreated(View)}.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;
    private Context context;

    /** Called by the auth page once the registered layout is inflated and attached. */
    public abstract void onViewCreated(View view);

    /** Finds a view in the inflated registered layout; null before the layout is attached. */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The auth page (an Activity); null before the layout is attached. */
    public Context getContext() {
        return context;
    }

    /** The inflated registered layout; null before it is attached. */
    public View getRootView() {
        return rootView;
    }

    /** Used by the auth page to hand over the inflated layout (null to detach it). */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        this.context = rootView == null ? null : rootView.getContext();
    }
}
