/*
 * Turns the Android id into a 32-character hex string: a name-based UUID built from the id's
 * bytes, with its dashes removed. The same id always gives the same value.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

object DeviceInfo {
    /** A stable id made from the Android id; empty when the device gives none. */
    @SuppressLint("HardwareIds")
    fun deviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A missing or empty id returns early instead of being hashed.
        if (androidId.isNullOrEmpty()) return ""
        return UUID.nameUUIDFromBytes(androidId.toByteArray()).toString().replace("-", "")
    }
}
