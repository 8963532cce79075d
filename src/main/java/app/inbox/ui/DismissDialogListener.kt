/*
 * A single stateless listener that cancels the dialog whose button it is attached to.
 */
package app.inbox.ui

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, n: Int) {
        dialogInterface.cancel()
    }
}
