/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Click callback of a view registered through {@link AuthRegisterViewConfig}. */
public interface CustomInterface {
    void onClick(Context context);
}
