/*
 * Stand-in for the ad SDK's native "express" (banner/feed) ad: its view is a grey box with the
 * text "广告", built in code, sized from the slot's accepted size in dp.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private TextView view;
    private boolean rendered;
    private boolean destroyed;

    /** Loads normally make these; tests may make one directly. */
    public TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** The same view every call: width/height from the slot (dp), else match parent / 60 dp. */
    public View getExpressAdView() {
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            float w = slot.getExpressViewWidth();
            float h = slot.getExpressViewHeight();
            view = new TextView(context);
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.GRAY);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    w > 0 ? Math.round(w * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round((h > 0 ? h : 60f) * density)));
        }
        return view;
    }

    /** Nothing to draw beyond the view; records that it was asked. */
    public void render() {
        // The real SDK renders asynchronously after this call and reports onRenderSuccess or
        // onRenderFail to an interaction listener, but here no callback follows.
        rendered = true;
    }

    public boolean isRendered() {
        return rendered;
    }

    /** Takes the view out of its parent, if any. */
    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
