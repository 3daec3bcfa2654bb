/*
 * Stand-in for the ad SDK's mediation manager: it only reports the ecpm info of the ad it
 * belongs to.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(String codeId, String ecpm) {
        showEcpm = new MediationAdEcpmInfo(codeId, ecpm);
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
