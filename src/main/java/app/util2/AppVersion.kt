/*
 * Reads this app's own version code as a Long, picking the field by platform level.
 */
package app.util2

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

val Context.packageInfo: PackageInfo
    get()= PackageQueries.getPackageInfo(packageManager, packageName)


/** Gets version code of the app. */
@Suppress("DEPRECATION")
fun Context.getVersionCode() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        /**
         * On API 28 and newer, the long field holds the full code.
         */
        packageInfo.longVersionCode
    else packageInfo.versionCode.toLong()
