/*
 * Wraps three PackageManager lookups so callers need no API-level checks. On Android 13 (TIRAMISU)
 * and later, each call passes the typed flags object; earlier versions get the plain int flag.
 * Application info requests metadata, package info requests no extra data, and activity resolution
 * matches only default-category activities.
 */
package app.util2

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

object PackageQueries
{
    fun getApplicationInfo(manager: PackageManager, packageName: String)
            : ApplicationInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                manager.getApplicationInfo(
                        packageName,
                        PackageManager.ApplicationInfoFlags.of(
                                PackageManager.GET_META_DATA.toLong())
                )
            else manager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA
            )

    // The return type is non-null, so a package that is not installed surfaces as
    // PackageManager.NameNotFoundException.
    fun getPackageInfo(manager: PackageManager, packageName: String)
            : PackageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                manager.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(0)
                )
            else manager.getPackageInfo(packageName,
                    0
            )

    // Returns null when no activity matches the intent.
    fun resolveActivity(manager: PackageManager, intent: Intent): ResolveInfo? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                manager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(
                        PackageManager.MATCH_DEFAULT_ONLY.toLong()))
            else manager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY)
}
