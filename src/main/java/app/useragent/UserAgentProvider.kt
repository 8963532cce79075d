/*
 * Builds a single identifying string, returned as the session id, from the app version, build
 * number, Android release and API level, device maker and model, and the WebView default user
 * agent.
 */
package app.useragent

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import app.session.SessionIdProvider
import app.util2.packageInfo
import app.util2.getVersionCode

class UserAgentProvider(private val context: Context) : SessionIdProvider {

    override fun sessionId() = buildString {
        // Strip a two-character variant prefix from the version name
        val appVersion = context.packageInfo.versionName.run {
            // The prefix match is case-sensitive, so "d-1.2" becomes "1.2" but "D-1.2" stays
            // unchanged.
            when {
                startsWith("d-", false) -> drop(2)
                startsWith("m-", false) -> drop(2)
                else -> this
            }
        }

        val buildVersion = context.getVersionCode()

        val androidVersion = Build.VERSION.RELEASE
        val apiVersion = Build.VERSION.SDK_INT
        val deviceManufacturer = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        val userAgent = WebSettings.getDefaultUserAgent(context)

        // The result has the form "Storefront mobile App 1.2 (45); Android 13 API 33; maker model;
        // default agent".
        append("Storefront mobile App ")
        append(appVersion)

        append(" (")
        append(buildVersion)
        append(")")

        append("; Android ")
        append(androidVersion)

        append(" API ")
        append(apiVersion)

        append("; ")
        append(deviceManufacturer)
        append(" ")
        append(deviceModel)

        append("; ")
        append(userAgent)
    }

}
