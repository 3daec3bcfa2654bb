/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here. It does the work locally: the "SIM" is the static field simPhoneNumber, the auth page
 * is LoginAuthActivity (built in code), and the carrier token comes from the app's stand-in
 * backend, POST {api_base_url}/api/v1/provider/carrier/token.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry point, one per process. Results go as JSON strings {"code","msg","token"} to the
 * current auth listener (the one given to getInstance, until setAuthListener replaces it), on the
 * main thread. Codes: "600024" environment fine, "600008" no SIM / mobile data or no SDK key,
 * "600001" auth page shown, "600000" token got (token set), "600011" token request failed,
 * "600002" the auth page could not be started, "700000" the user left the page.
 */
public class PhoneNumberAuthHelper {
    /**
     * The number of the device's SIM, which the carrier would recognise over mobile data. Null
     * means no SIM or no mobile data, so one-key login is unavailable. Test hook: tests may set it.
     */
    public static volatile String simPhoneNumber = "13800138000";

    static final String PATH_CARRIER_TOKEN = "/api/v1/provider/carrier/token";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private volatile Context context;
    private volatile TokenResultListener authListener;
    private volatile String authSdkInfo;
    private volatile AuthUIControlClickListener uiClickListener;
    private volatile AuthUIConfig uiConfig;
    private volatile int tokenTimeoutMs = 5000;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Map<String, AuthRegisterViewConfig> privacyViewConfigs = new LinkedHashMap<>();

    // Auth page state, touched on the main thread only.
    private LoginAuthActivity page;
    private boolean pagePending;
    private boolean quitPending;

    private PhoneNumberAuthHelper() {
    }

    /**
     * The process's helper. Each call makes the given listener the current auth listener and
     * keeps the application context.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            instance.context = app != null ? app : context;
        }
        instance.authListener = listener;
        return instance;
    }

    /** The helper made by getInstance, or null; used by the auth page. */
    static synchronized PhoneNumberAuthHelper peekInstance() {
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The app's SDK key; one-key login is only available once a non-blank key is set. */
    public void setAuthSDKInfo(String info) {
        authSdkInfo = info;
        reporter.log("setAuthSDKInfo: " + (isBlank(info) ? "blank" : "set"));
    }

    /** Replaces the auth listener; null drops later results. */
    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    /**
     * Checks whether one-key login can work: reports "600024" when an SDK key is set and a SIM is
     * present, else fails with "600008". The type (1 number check, 2 one-key login) is not used.
     */
    public void checkEnvAvailable(int type) {
        if (!isAvailable()) {
            sendFailed("600008", unavailableReason());
        } else {
            sendSuccess("600024", "终端支持认证", null);
        }
    }

    /**
     * Opens the auth page (LoginAuthActivity) and reports "600001" once it shows; the token comes
     * later ("600000") when the user taps the login button. Fails with "600008" when one-key login
     * is unavailable and "600002" when the page cannot be started.
     *
     * @param timeoutMs the time allowed for the token request, in milliseconds
     */
    public void getLoginToken(Context context, int timeoutMs) {
        if (!isAvailable()) {
            sendFailed("600008", unavailableReason());
            return;
        }
        tokenTimeoutMs = timeoutMs > 0 ? timeoutMs : 5000;
        final Context starter = context != null ? context : this.context;
        runOnMain(() -> {
            pagePending = true;
            quitPending = false;
            Intent intent = new Intent(starter, LoginAuthActivity.class);
            if (!(starter instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                starter.startActivity(intent);
                reporter.log("auth page started");
            } catch (ActivityNotFoundException | SecurityException e) {
                pagePending = false;
                sendFailed("600002", "唤起授权页失败: " + e.getMessage());
            }
        });
    }

    /**
     * Pre-fetches the number: success gives a small JSON {"code":"600000","msg","vendor","number"}
     * (the number masked); unavailable gives onTokenFailed(vendor, {"code":"600008","msg"}).
     */
    public void accelerateLoginPage(int timeoutMs, final PreLoginResultListener listener) {
        if (listener == null) {
            return;
        }
        final String phone = simPhoneNumber;
        final boolean available = isAvailable();
        final String reason = unavailableReason();
        runOnMain(() -> {
            JSONObject json = new JSONObject();
            try {
                if (available) {
                    json.put("code", "600000").put("msg", "预取号成功")
                            .put("vendor", vendorOf(phone)).put("number", maskNumber(phone));
                    listener.onTokenSuccess(json.toString());
                } else {
                    json.put("code", "600008").put("msg", reason);
                    listener.onTokenFailed(phone == null ? "" : vendorOf(phone), json.toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Closes the auth page (and its privacy alert) if open; no result is sent. */
    public void quitLoginPage() {
        runOnMain(() -> {
            if (page != null) {
                LoginAuthActivity open = page;
                page = null;
                open.dismissPrivacyAlert();
                open.finish();
            } else if (pagePending) {
                // The page was asked for but has not been created yet: it closes as it comes.
                quitPending = true;
                pagePending = false;
            }
        });
    }

    /** Hides the page's progress indicator and enables its login button again. */
    public void hideLoginLoading() {
        runOnMain(() -> {
            if (page != null) {
                page.hideLoading();
            }
        });
    }

    /** Closes the privacy alert of the auth page, if shown. */
    public void quitPrivacyPage() {
        runOnMain(() -> {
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
        if (config != null) {
            synchronized (xmlConfigs) {
                xmlConfigs.add(config);
            }
        }
    }

    public void removeAuthRegisterXmlConfig() {
        synchronized (xmlConfigs) {
            xmlConfigs.clear();
        }
    }

    /** The stand-in page takes no single views outside the privacy alert, so nothing is held. */
    public void removeAuthRegisterViewConfig() {
    }

    /** Adds a view to the privacy alert; a later config with the same id replaces the earlier. */
    public void addPrivacyAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        if (config != null) {
            synchronized (privacyViewConfigs) {
                privacyViewConfigs.put(id, config);
            }
        }
    }

    public void removePrivacyAuthRegisterViewConfig() {
        synchronized (privacyViewConfigs) {
            privacyViewConfigs.clear();
        }
    }

    /** The stand-in privacy alert takes no XML layouts, so nothing is held. */
    public void removePrivacyRegisterXmlConfig() {
    }

    // ---- for the auth page ---------------------------------------------------------------------

    AuthUIConfig getUiConfigOrDefault() {
        AuthUIConfig config = uiConfig;
        return config != null ? config : new AuthUIConfig.Builder().create();
    }

    List<AuthRegisterXmlConfig> getXmlConfigs() {
        synchronized (xmlConfigs) {
            return new ArrayList<>(xmlConfigs);
        }
    }

    List<AuthRegisterViewConfig> getPrivacyViewConfigs() {
        synchronized (privacyViewConfigs) {
            return new ArrayList<>(privacyViewConfigs.values());
        }
    }

    /** Tells the click listener (on the calling thread, the main one for page clicks). */
    void fireClick(String code, Context context, String json) {
        reporter.log("ui click " + code + " " + json);
        AuthUIControlClickListener listener = uiClickListener;
        if (listener != null) {
            listener.onClick(code, context, json);
        }
    }

    /** A page was created; false if it should close at once (quitLoginPage came first). */
    boolean attachPage(LoginAuthActivity activity) {
        if (quitPending) {
            quitPending = false;
            return false;
        }
        if (page != null && page != activity) {
            LoginAuthActivity old = page;
            old.dismissPrivacyAlert();
            old.finish();
        }
        page = activity;
        pagePending = false;
        return true;
    }

    void detachPage(LoginAuthActivity activity) {
        if (page == activity) {
            page = null;
        }
    }

    void onPageShown(LoginAuthActivity activity) {
        if (page == activity) {
            sendSuccess("600001", "唤起授权页成功", null);
        }
    }

    /** The user left the page by the back key or arrow: click "700000", then fail "700000". */
    void onPageCancelled(LoginAuthActivity activity) {
        fireClick("700000", activity, "{}");
        sendFailed("700000", "用户取消操作");
    }

    /**
     * Fetches the carrier token off the main thread; reports "600000" with the token, or fails
     * with "600011", then tells the page on the main thread.
     */
    void fetchToken(final LoginAuthActivity activity) {
        final Context appContext = activity.getApplicationContext();
        final String phone = simPhoneNumber;
        final int timeout = tokenTimeoutMs;
        Thread thread = new Thread(() -> {
            boolean ok = false;
            if (phone == null || isBlank(phone)) {
                sendFailed("600011", "获取token失败: no SIM");
            } else {
                try {
                    String token = requestCarrierToken(appContext, phone, timeout);
                    ok = true;
                    sendSuccess("600000", "获取token成功", token);
                } catch (IOException | JSONException | RuntimeException e) {
                    reporter.log("token request failed: " + e);
                    sendFailed("600011", "获取token失败: " + e.getMessage());
                }
            }
            final boolean succeeded = ok;
            runOnMain(() -> activity.onTokenFetchDone(succeeded));
        }, "carrier-token");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * POST {api_base_url}/api/v1/provider/carrier/token with {"phone":..}; the answer is
     * {"message":{"code":200,..},"result":{"token":".."}}. Blocks; throws on any failure.
     */
    static String requestCarrierToken(Context context, String phone, int timeoutMs) throws IOException, JSONException {
        int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        if (id == 0) {
            throw new IOException("no string resource api_base_url");
        }
        String base = context.getString(id).trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + PATH_CARRIER_TOKEN).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = new JSONObject().put("phone", phone).toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new JSONObject(readAll(in));
            }
            JSONObject message = answer.optJSONObject("message");
            if (message == null || message.optInt("code", -1) != 200) {
                throw new IOException("refused: " + (message == null ? answer : message));
            }
            JSONObject result = answer.optJSONObject("result");
            String token = result == null ? "" : result.optString("token", "");
            if (token.isEmpty()) {
                throw new IOException("no token in answer");
            }
            return token;
        } finally {
            connection.disconnect();
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    boolean isAvailable() {
        return !isBlank(authSdkInfo) && !isBlank(simPhoneNumber);
    }

    private String unavailableReason() {
        if (isBlank(authSdkInfo)) {
            return "SDK密钥未设置";
        }
        return "移动网络未开启或无SIM卡";
    }

    private void sendSuccess(String code, String msg, String token) {
        deliver(true, TokenRet.of(code, msg, token).toJsonString());
    }

    private void sendFailed(String code, String msg) {
        deliver(false, TokenRet.of(code, msg, null).toJsonString());
    }

    /** Sends to the listener current now, on the main thread. */
    private void deliver(final boolean success, final String json) {
        final TokenResultListener listener = authListener;
        reporter.log((success ? "onTokenSuccess " : "onTokenFailed ") + json);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                listener.onTokenSuccess(json);
            } else {
                listener.onTokenFailed(json);
            }
        });
    }

    static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** 13800138000 -> 138****8000; short numbers are shown as they are. */
    static String maskNumber(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 8) {
            return p;
        }
        return p.substring(0, 3) + "****" + p.substring(p.length() - 4);
    }

    /** The carrier of a mainland number by its prefix; China Mobile when unknown. */
    static String vendorOf(String phone) {
        String p = phone == null ? "" : phone.trim();
        if (p.startsWith("+86")) {
            p = p.substring(3);
        }
        String head = p.length() >= 3 ? p.substring(0, 3) : p;
        switch (head) {
            case "130": case "131": case "132": case "145": case "155": case "156": case "166":
            case "175": case "176": case "185": case "186":
                return "中国联通";
            case "133": case "149": case "153": case "173": case "177": case "180": case "181":
            case "189": case "191": case "199":
                return "中国电信";
            default:
                return "中国移动";
        }
    }
}
