/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth;

/** Result of {@link PhoneNumberAuthHelper#accelerateLoginPage(int, PreLoginResultListener)}. */
public interface PreLoginResultListener {
    /** @param ret a small JSON object: code "600000", msg, vendor and the masked number */
    void onTokenSuccess(String ret);

    /** @param vendor the carrier's name ("" without a SIM); @param ret the failure as JSON */
    void onTokenFailed(String vendor, String ret);
}
