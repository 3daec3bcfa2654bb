/*
 * onStart comes first, then either success or failure; AlipayPlatform, for example, reports a
 * failed authorization as code -2 with an empty messageInfo.
 */
package login

import app.billing.User

/**
 * The one callback of every login: pay platforms, PayAuth and the app's login pages. On failure,
 * messageInfo is the server's detail and message the text shown to the user.
 */
interface LoginCallback {
    fun onStart()

    fun onLoginSuccess(user: User?)

    fun onLoginFail(code: Int, messageInfo: String, message: String)
}
