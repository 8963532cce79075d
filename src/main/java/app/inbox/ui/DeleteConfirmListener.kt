/*
 * Handles the delete dialog's confirm button. It deletes the view model's current message, posts a
 * one-time value to pushState and records a delete click.
 */
package app.inbox.ui

import android.content.DialogInterface
import app.dump.OneTimeValue
import com.ralnenix.ogkit.tracking.api.ClickEvent

internal class DeleteConfirmListener(private val fragment: InboxMessageFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, n: Int) {
        val viewModel = fragment.messageViewModel
        viewModel.run {
            // setOfNotNull gives an empty set when inboxId is null.
            repository.dataSource.inbox.deleteMessages(setOfNotNull(inboxId))
            pushState.value = OneTimeValue(Unit)
            tracking.trackEvent(
                ClickEvent(
                    "inbox_message_delete",
                    mapOf("message_id" to inboxId.orEmpty())
                )
            )
        }
    }
}
