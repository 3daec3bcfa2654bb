/*
 * Reports whether a package is installed by asking PackageManager for its info, treating
 * NameNotFoundException as not installed.
 */
package core

import android.content.Context
import android.content.pm.PackageManager

object PackageChecker {
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
