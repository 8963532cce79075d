/*
 * Fills a lazy list with one row per message, passing no keys, then appends one trailing item from
 * InboxItemLambdas after all messages.
 */
package app.inbox.info

import androidx.compose.foundation.lazy.LazyListScope
import app.inbox.data.InboxMessage

class MessageListContent(
    private val items: List<InboxMessage>,
    private val onClick:
        (InboxMessage) -> Unit
) : LazyListScope.() -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.items(items.size, null, ListItemKeyLookup(items), MessageItemsBuilder(items, onClick))
        p1.item(null, null, InboxItemLambdas.inboxItemLambda)
    }
}
