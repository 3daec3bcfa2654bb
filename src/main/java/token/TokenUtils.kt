/*
 * getTK is the only entry point; every caller shares the tk key in the private token preferences.
 */
package token

import android.content.Context
import java.util.UUID

/** The install's token (tk): made once, kept in preferences; the servers know the user by it. */
object TokenUtils {
    fun getTK(context: Context): String {
        val prefs = context.getSharedPreferences("token", Context.MODE_PRIVATE)
        // The first call stores a UUID with its four hyphens removed, which leaves 32 hex
        // characters; apply writes to disk in the background, but the preferences return the new
        // value at once.
        return prefs.getString("tk", null) ?: UUID.randomUUID().toString().replace("-", "").also {
            prefs.edit().putString("tk", it).apply()
        }
    }
}
