/*
 * Builds the row for each lazy-list index. It pairs the message at that index with a click action
 * that forwards it to onClick.
 */
package app.inbox.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.inbox.data.InboxMessage

class MessageItemsBuilder(private val items: List<InboxMessage>, private val onClick: (InboxMessage) -> Unit) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        MessageItem(item, MessageItemClickAction(onClick, item))
    }
}
