package app.login.ui

import com.callaren.phonelogin.PhoneLoginHelper
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HMAC-SHA256 of a text under the module's key (KeyParams), in hex; the gateway checks it. */
object SignUtils {
    fun sign(text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(PhoneLoginHelper.mKeyParams.getKey().toByteArray(), "HmacSHA256"))
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
