/*
 * Gives Airship a notification permission delegate that never prompts the user. A request reports
 * NOT_DETERMINED straight away, with false as the second flag. A status check maps the system's
 * notification setting to GRANTED or DENIED.
 */
package airship.init

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.core.util.Consumer
import com.urbanairship.permission.PermissionDelegate
import com.urbanairship.permission.PermissionRequestResult
import com.urbanairship.permission.PermissionStatus

class NotificationPermissionHandler : PermissionDelegate {
    override fun requestPermission(context: Context, callback: Consumer<PermissionRequestResult>) {
        callback.accept(PermissionRequestResult(PermissionStatus.NOT_DETERMINED, false))
    }

    override fun checkPermissionStatus(context: Context, callback: Consumer<PermissionStatus>) {
        // Reads the app-wide enabled flag, so notifications turned off in system settings yield
        // DENIED.
        val status = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            PermissionStatus.GRANTED
        } else {
            PermissionStatus.DENIED
        }
        callback.accept(status)
    }
}
