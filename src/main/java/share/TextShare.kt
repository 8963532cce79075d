/*
 * Opens the system share sheet for plain text, with an optional title. When useReceiver is true,
 * the chooser is given the IntentSender of a broadcast PendingIntent to Receiver, and the system
 * fires it once the user picks a target.
 */
package share

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ralnenix.ogkit.sharing.Receiver

class TextShare {

    fun shareText(
        context: Context,
        text: String,
        title: String? = null,
        useReceiver: Boolean = true
    ) {
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"

            if (null != title) {
                putExtra(Intent.EXTRA_TITLE, title)
            }
        }

        val sharingChooserIntent = Intent.createChooser(
            sharingIntent,
            null,
            if (useReceiver) {
                // The fixed request code 0, together with FLAG_UPDATE_CURRENT, reuses one
                // PendingIntent across shares.
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, Receiver::class.java),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Android 12 and later require an explicit mutability flag, and a mutable
                        // intent lets the system add the chosen component to the broadcast.
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                ).intentSender
            } else null
        )
        context.startActivity(sharingChooserIntent)
    }
}
