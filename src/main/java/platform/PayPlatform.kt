/*
 * Adds only the channel number to BillingClient; WeChat uses 0 and Alipay uses 1.
 */
package platform

import app.purchase.BillingClient

/** A pay provider's client, registered under its pay channel (manifest meta-data "PAY_PLATFORM"). */
interface PayPlatform : BillingClient {
    val payChannel: Int
}
