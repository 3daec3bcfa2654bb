/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Told of clicks on the auth page, on the main thread. Codes sent by the stand-in page:
 * "700000" back (key or arrow), "700002" login button {"isChecked":b}, "700003" privacy checkbox
 * changed {"isChecked":b}, "700004" a privacy name on the page {"name","url"}, "700009" a privacy
 * name in the privacy alert {"name","url"}.
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
