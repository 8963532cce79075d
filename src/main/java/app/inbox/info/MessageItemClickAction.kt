/*
 * Binds one message to a click handler so it can run without arguments.
 */
package app.inbox.info

import app.inbox.data.InboxMessage

class MessageItemClickAction(
    private val onClick: (InboxMessage) -> Unit,
    private val item: InboxMessage
) : () -> Unit {
    override fun invoke() = onClick(item)
}
