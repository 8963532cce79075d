/*
 * Shows a confirmation dialog on the fragment's activity. Confirming runs DeleteConfirmListener
 * and cancelling runs DismissDialogListener. requireActivity throws when the fragment is not
 * attached, so this must run while it is.
 */
package app.inbox.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.fenmenia.R

internal class ShowDeleteDialogAction(private val fragment: InboxMessageFragment) : () -> Unit {
    override operator fun invoke() {
        val context = fragment.requireActivity()
        MaterialAlertDialogBuilder(context).apply {
            setMessage(R.string.inbox_message_deleteDialog_text)
            setPositiveButton(
                R.string.inbox_message_deleteDialog_delete,
                DeleteConfirmListener(fragment)
            )
            setNegativeButton(
                R.string.inbox_message_deleteDialog_cancel,
                DismissDialogListener
            )
        }.create().show()
    }
}
