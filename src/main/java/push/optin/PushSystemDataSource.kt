/*
 * Decides whether the system currently lets the app post notifications. It checks, in order, the
 * app-wide notification switch, the notification permission on Android 13 and later, and the
 * configured default channel's importance. The first failing check returns false.
 */
package push.optin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class PushSystemDataSource(

    val pushFeatureConfiguration: Flow<PushFeatureConfiguration>,
    private val context: Context
) {

    val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()


    suspend fun getPushSystemOptInState(): Boolean {
        val notificationManager = NotificationManagerCompat.from(context)

        if (!notificationManager.areNotificationsEnabled()) {
            return false
        }

        val hasPostNotificationPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        // Below Android 13 this permission is not granted at runtime, so the denied result is
        // ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPostNotificationPermission) {
            return false
        }

        val config = pushFeatureConfiguration.first()
        // With no default channel configured, the two earlier checks alone decide the result.
        val channelId = config.defaultNotificationChannel ?: return true

        val default = notificationManager.getNotificationChannelCompat(channelId)
        // A channel that is not found counts as enabled; only a channel set to IMPORTANCE_NONE
        // returns false.
        return !(default != null && default.importance == NotificationManagerCompat.IMPORTANCE_NONE)
    }
}
