/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

/**
 * Receives the SDK's results as JSON strings {"code":..,"msg":..,"token":..}, always on the main
 * thread. Parse them with {@link com.mobile.auth.gatewayauth.model.TokenRet#fromJson(String)}.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
