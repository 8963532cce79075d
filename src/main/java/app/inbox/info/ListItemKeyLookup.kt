/*
 * Returns null for every index, after reading items[index], which throws for indexes outside the
 * list.
 */
package app.inbox.info

import app.inbox.data.InboxMessage

class ListItemKeyLookup(private val items: List<InboxMessage>) : (@ParameterName("index") Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
