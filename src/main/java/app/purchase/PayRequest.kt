/*
 * Payment input that pairs a required Sku with an optional Activity and custom fields.
 */
package app.purchase

import android.app.Activity
import app.billing.Sku

data class PayRequest(
    val activity: Activity?,
    val sku: Sku,
    val customData: Map<String, Any>?,
)
