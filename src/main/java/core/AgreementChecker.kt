/*
 * Keeps a single "agreed" flag in its own preferences file. The flag is false until agree is
 * called, and nothing here sets it back.
 */
package core

import android.content.Context

/** Whether the user accepted the privacy agreement; user data is fetched only after that. */
object AgreementChecker {
    private const val PREFS = "pay_sdk_agreement"

    fun isAgreed(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false)

    fun agree(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply()
    }
}
