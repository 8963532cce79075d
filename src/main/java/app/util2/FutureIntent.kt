package app.util2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Holds and allows creating intent for a future activity. */
data class FutureIntent<T : Activity>(
        val cls: Class<T>,
        val flags: Int = 0,
        val extras: Bundle? = null,
        val data: Uri? = null
)
{
    /** Creates an intent from the given context. */
    fun toIntent(context: FragmentActivity) = Intent(context, cls).apply {
        // Replaces any flags on the new intent; the default 0 leaves none set.
        this.flags = this@FutureIntent.flags
        // Null extras or data leave the intent unchanged.
        this@FutureIntent.extras?.let { putExtras(it) }
        this@FutureIntent.data?.let { this.data = it }
    }
}
