// Stand-in for the Urban Airship SDK (com.urbanairship.messagecenter), which no registry serves:
// the inbox's messages in memory; deleted and expired ones no longer show, listeners hear each change.
package com.urbanairship.messagecenter

import java.util.concurrent.CopyOnWriteArrayList

fun interface InboxListener {
    fun onInboxUpdated()
}

class Inbox internal constructor() {
    private val messages = LinkedHashMap<String, Message>()
    private val listeners = CopyOnWriteArrayList<InboxListener>()

    fun addListener(listener: InboxListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: InboxListener) {
        listeners.remove(listener)
    }

    /**
     * Receives messages as a fetch from the server would: new ids are added, known ones keep their
     * read and deleted state.
     */
    fun addMessages(received: Collection<Message>) {
        synchronized(messages) {
            received.forEach { message ->
                if (!messages.containsKey(message.messageId)) {
                    message.inbox = this
                    messages[message.messageId] = message
                }
            }
        }
        notifyUpdated()
    }

    /** The visible messages (not deleted, not expired), newest first, that pass [predicate]. */
    @JvmOverloads
    fun getMessages(predicate: ((Message) -> Boolean)? = null): List<Message> = synchronized(messages) {
        messages.values.filter { !it.isDeleted && !it.isExpired && (predicate?.invoke(it) ?: true) }.sorted()
    }

    fun getUnreadMessages() = getMessages { !it.isRead }

    fun getReadMessages() = getMessages { it.isRead }

    val count: Int get() = getMessages().size

    val unreadCount: Int get() = getUnreadMessages().size

    val readCount: Int get() = getReadMessages().size

    /** The message with [messageId] unless deleted or expired. */
    fun getMessage(messageId: String?): Message? = synchronized(messages) {
        messages[messageId]?.takeIf { !it.isDeleted && !it.isExpired }
    }

    fun markMessagesRead(messageIds: Set<String>) = change(messageIds) { it.isRead = true }

    fun markMessagesUnread(messageIds: Set<String>) = change(messageIds) { it.isRead = false }

    fun deleteMessages(messageIds: Set<String>) = change(messageIds) { it.isDeleted = true }

    private fun change(messageIds: Set<String>, update: (Message) -> Unit) {
        val changed = synchronized(messages) {
            messageIds.mapNotNull { messages[it] }.onEach(update).isNotEmpty()
        }
        if (changed) notifyUpdated()
    }

    private fun notifyUpdated() = listeners.forEach { it.onInboxUpdated() }
}
