/*
 * Stand-in for the ad-attribution SDK (BDConvert): no attribution. getClickId answers the stored
 * click id, "" (no click) unless a test sets clickId.
 */
package com.bytedance.ads.convert;

import android.content.Context;

public final class BDConvert {
    /** What getClickId answers; "" means the install came from no ad click. */
    public static volatile String clickId = "";

    private BDConvert() {
    }

    public static String getClickId(Context context) {
        String id = clickId;
        return id == null ? "" : id;
    }
}
