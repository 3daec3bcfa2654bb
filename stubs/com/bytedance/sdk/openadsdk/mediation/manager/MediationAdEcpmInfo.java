/*
 * Stand-in for the ad SDK's ecpm info of a shown ad: ecpm as given, slotId = the code id, and
 * customData {"gromoreExtra": "{\"pid\":\"<code id>\"}"} so callers can tell which slot showed.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String ecpm;
    private final Map<String, String> customData;

    public MediationAdEcpmInfo(String slotId, String ecpm) {
        this.slotId = slotId == null ? "" : slotId;
        this.ecpm = ecpm;
        String extra;
        try {
            extra = new JSONObject().put("pid", this.slotId).toString();
        } catch (JSONException e) {
            extra = "{}";
        }
        customData = Collections.singletonMap("gromoreExtra", extra);
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        return "MediationAdEcpmInfo{slotId=" + slotId + ", ecpm=" + ecpm + ", customData=" + customData + "}";
    }
}
