/*
 * Opens the system notification settings screen for this app, then runs the callback.
 */
package app.push.optin

import android.content.Context
import android.content.Intent

class OpenSettingsAction(
    private val callback: () -> Unit,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        val intent = Intent()
        context.apply {
            // The package name is sent under two keys, the short one and the platform extra name,
            // with the uid alongside.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        }
        context.startActivity(intent)
        callback()
    }
}
