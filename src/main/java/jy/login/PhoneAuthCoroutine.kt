/*
 * Asks OneKeyThemeLoader's auth helper, when one is set, to pre-fetch the login page with a 5000
 * timeout and hands the result to a new PreLoginResultHandler. With no helper it does nothing, and
 * the scope argument is unused.
 */
package jy.login

import app.login.ui.PreLoginResultHandler
import kotlinx.coroutines.CoroutineScope
import onekey.ui.OneKeyThemeLoader

/** After a good environment check: pre-fetches the number so the one-key page opens fast. */
class PhoneAuthCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OneKeyThemeLoader.authHelper?.accelerateLoginPage(5000, PreLoginResultHandler())
    }
}
