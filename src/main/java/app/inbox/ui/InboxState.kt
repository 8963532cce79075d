/*
 * Inbox UI states: an empty inbox carrying two flags, or a list of messages.
 */
package app.inbox.ui

import app.inbox.data.InboxMessage

sealed interface InboxState {
    data class EmptyInbox(
        val evnoNo: Boolean,
        val showSystemPermissionDialog: Boolean
    ) : InboxState

    data class InboxWithMessages(val messages: List<InboxMessage>) : InboxState
}
