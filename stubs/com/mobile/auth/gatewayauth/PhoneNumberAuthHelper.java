/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here. It does the work locally: the "SIM" is the static field simPhoneNumber, the auth page
 * is the plain LoginAuthActivity, and the carrier token comes from the app's stand-in backend,
 * POST {api_base_url}/api/v1/provider/carrier/token.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's entry point, one per process. Results go as JSON strings {"code","msg","token"} to the
 * current auth listener (the one given to getInstance, until setAuthListener replaces it), on the
 * main thread. Codes: "600024" environment fine, "600008" no SIM or no SDK key, "600001" auth page
 * shown, "600000" token got, "600011" token request failed, "700000" the user left the page.
 */
public class PhoneNumberAuthHelper {
    /** The number of the device's SIM; null means no SIM, so one-key login is unavailable. */
    public static volatile String simPhoneNumber = "13800138000";

    static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private volatile TokenResultListener authListener;
    private volatile String authSdkInfo;
    private volatile int tokenTimeoutMs = 5000;
    private AuthUIControlClickListener uiClickListener;
    AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    final Map<String, AuthRegisterViewConfig> privacyViewConfigs = new LinkedHashMap<>();
    /** The open auth page, on the main thread. */
    LoginAuthActivity page;

    private PhoneNumberAuthHelper() {
    }

    /** The process's helper; each call makes the given listener the current one. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The app's SDK key; one-key login is only available once a non-blank key is set. */
    public void setAuthSDKInfo(String info) {
        authSdkInfo = info;
    }

    /** Replaces the auth listener; null drops later results. */
    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    /** "600024" when an SDK key is set and a SIM is present, else fails with "600008". */
    public void checkEnvAvailable(int type) {
        if (isAvailable()) {
            send(true, "600024", "终端支持认证", null);
        } else {
            send(false, "600008", "移动网络未开启或无SIM卡", null);
        }
    }

    /**
     * Opens the auth page, which reports "600001" once shown; the token ("600000") follows the
     * user's login. Fails with "600008" when one-key login is unavailable.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        if (!isAvailable()) {
            send(false, "600008", "移动网络未开启或无SIM卡", null);
            return;
        }
        tokenTimeoutMs = timeoutMs;
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Pre-fetches the number: "600000" when one-key login is available, else "600008". */
    public void accelerateLoginPage(int timeoutMs, PreLoginResultListener listener) {
        boolean available = isAvailable();
        String json = TokenRet.of(available ? "600000" : "600008", available ? "预取号成功" : "无SIM卡", null).toJsonString();
        main(() -> {
            if (available) {
                listener.onTokenSuccess(json);
            } else {
                listener.onTokenFailed("", json);
            }
        });
    }

    /** Closes the auth page, if open; no result is sent. */
    public void quitLoginPage() {
        main(() -> {
            if (page != null) {
                page.finish();
            }
        });
    }

    /** Enables the page's login button again. */
    public void hideLoginLoading() {
        main(() -> {
            if (page != null) {
                page.loginButton.setEnabled(true);
            }
        });
    }

    /** Closes the page's privacy alert, if shown. */
    public void quitPrivacyPage() {
        main(() -> {
            if (page != null) {
                page.dismissPrivacyAlert();
            }
        });
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** The stand-in page takes no single views, so nothing is held. */
    public void removeAuthRegisterViewConfig() {
    }

    /** Adds a view to the privacy alert; a later config with the same id replaces the earlier. */
    public void addPrivacyAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        privacyViewConfigs.put(id, config);
    }

    public void removePrivacyAuthRegisterViewConfig() {
        privacyViewConfigs.clear();
    }

    /** The stand-in privacy alert takes no layouts, so nothing is held. */
    public void removePrivacyRegisterXmlConfig() {
    }

    // ---- for the auth page ---------------------------------------------------------------------

    void click(String code, Context context, String json) {
        reporter.log("ui click " + code + " " + json);
        if (uiClickListener != null) {
            uiClickListener.onClick(code, context, json);
        }
    }

    /** Fetches the carrier token for the SIM's number off the main thread: "600000", else "600011". */
    void fetchToken(Context context) {
        String phone = simPhoneNumber;
        new Thread(() -> {
            try {
                send(true, "600000", "获取token成功", requestCarrierToken(context, phone));
            } catch (IOException | JSONException | RuntimeException e) {
                send(false, "600011", "获取token失败: " + e.getMessage(), null);
            }
        }, "carrier-token").start();
    }

    private String requestCarrierToken(Context context, String phone) throws IOException, JSONException {
        if (phone == null) {
            throw new IOException("no SIM");
        }
        String base = context.getString(context.getResources().getIdentifier("api_base_url", "string", context.getPackageName()));
        Request request = new Request.Builder().url(base + "/api/v1/provider/carrier/token")
                .post(RequestBody.create(new JSONObject().put("phone", phone).toString(), MediaType.get("application/json")))
                .build();
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(tokenTimeoutMs, TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            JSONObject result = answer.optJSONObject("result");
            if (result == null || result.optString("token").isEmpty()) {
                throw new IOException("refused: " + answer.optJSONObject("message"));
            }
            return result.getString("token");
        }
    }

    private boolean isAvailable() {
        return authSdkInfo != null && !authSdkInfo.trim().isEmpty() && simPhoneNumber != null;
    }

    /** Sends to the listener current now, on the main thread. */
    void send(boolean success, String code, String msg, String token) {
        TokenResultListener listener = authListener;
        String json = TokenRet.of(code, msg, token).toJsonString();
        reporter.log((success ? "onTokenSuccess " : "onTokenFailed ") + json);
        if (listener != null) {
            main(() -> {
                if (success) {
                    listener.onTokenSuccess(json);
                } else {
                    listener.onTokenFailed(json);
                }
            });
        }
    }

    private static void main(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** 13800138000 -> 138****8000. */
    static String maskNumber(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
