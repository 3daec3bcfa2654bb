/*
 * Sends ad-show and payment revenue events through the report SDK, each tagged with the tab that
 * init stored. Before init runs, the tab is empty.
 */
package com.tools.app.common

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.`fun`.report.sdk.FunReportSdk
import com.`fun`.report.sdk.FunReportSdk.PaymentCurrency

/** Revenue reports (ad shows with their eCPM, payments), grouped by the channel given to init. */
object Reporter {
    private var tab = ""

    fun init(tab: String) {
        this.tab = tab
    }

    fun reportAdShow(type: String, ecpm: Int, info: MediationAdEcpmInfo?) {
        FunReportSdk.b().h("ad_show", mapOf("type" to type, "ecpm" to ecpm, "slot" to info?.slotId, "tab" to tab))
    }

    /** A payment in cents. */
    fun reportPay(amount: Long) {
        // Cents become yuan, so 1990 is reported as 19.9 CNY.
        FunReportSdk.b().l("pay", amount / 100.0, PaymentCurrency.CNY, mapOf("tab" to tab))
    }
}
