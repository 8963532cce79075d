/*
 * User actions from the inbox screen, passed to handleAction; only message clicks carry data.
 */
package app.inbox.ui

import app.inbox.data.InboxMessage

sealed interface InboxEvent {
    data class OnMessageClicked(val message: InboxMessage) : InboxEvent
    object OnDismissClicked : InboxEvent
    object OnEvnoNoClicked : InboxEvent
    object OnNotNowClicked : InboxEvent
}
