package airship.init

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import lg.c_2
import lg.d_2
import lg.e_2
import lg.i_2
import lg.j_2

class NotificationPermissionHandler : c_2 {
    override fun a(context: Context, callback: j_2) {
        // Always reports not-determined with false, regardless of context.
        callback.accept(d_2(e_2.NOT_DETERMINED, false))
    }

    override fun b(context: Context, callback: i_2) {
        // Reads the current system notification setting and never prompts the user.
        val status = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            e_2.GRANTED
        } else {
            e_2.DENIED
        }
        callback.accept(status)
    }
}
