/*
 * Holds small device helpers: an OAID request, an MD5 hex digest, and the raw Android id, which is
 * empty when the device has none.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

object DeviceUtils {
    /**
     * The advertising id (OAID). Phones get it from their vendor's id service; where there is none,
     * as here, the callback gets null.
     */
    fun requestOaid(context: Context, callback: (String?) -> Unit) {
        // The callback runs at once, on the caller's thread, always with null.
        callback(null)
    }

    /** MD5 of the text, in lower-case hex. */
    fun digest(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
