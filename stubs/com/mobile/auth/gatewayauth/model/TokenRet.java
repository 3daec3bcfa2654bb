/*
 * Stand-in for the carrier one-key login SDK (Aliyun number auth), a sign-in service that can't be
 * had here; this stand-in does the work locally (see PhoneNumberAuthHelper).
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One result of the SDK, as sent to a TokenResultListener: {"code":..,"msg":..,"token":..}. */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

    /**
     * Parses a result string. Absent fields read as "" (code, msg) or null (token); a string that
     * is not a JSON object gives null.
     */
    public static TokenRet fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = object.optString("code", "");
            ret.msg = object.optString("msg", "");
            ret.token = object.has("token") && !object.isNull("token") ? object.optString("token") : null;
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    /** The result as the JSON string the listeners receive. */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code == null ? "" : code);
            object.put("msg", msg == null ? "" : msg);
            if (token != null) {
                object.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    /** Builds a result; the stand-in uses it to make the strings it sends. */
    public static TokenRet of(String code, String msg, String token) {
        TokenRet ret = new TokenRet();
        ret.code = code;
        ret.msg = msg;
        ret.token = token;
        return ret;
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
