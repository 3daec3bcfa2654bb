/*
 * Login input: an optional Activity and untyped data, both null by default.
 */
package app.purchase

import android.app.Activity

data class LoginRequest(
    val activity: Activity? = null,
    val data: Any? = null,
)
