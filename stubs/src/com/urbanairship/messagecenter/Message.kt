// Stand-in for the Urban Airship SDK (com.urbanairship.messagecenter), which no registry serves: a
// message center message with its read and deleted state.
package com.urbanairship.messagecenter

import java.util.Date

class Message(
    val messageId: String,
    val title: String,
    val messageBodyUrl: String,
    val messageUrl: String = messageBodyUrl,
    val sentDate: Date = Date(),
    val expirationDate: Date? = null,
    val extras: Map<String, String> = emptyMap(),
    read: Boolean = false,
) : Comparable<Message> {
    internal var inbox: Inbox? = null

    @Volatile
    var isRead: Boolean = read
        internal set

    @Volatile
    var isDeleted: Boolean = false
        internal set

    val sentDateMS: Long get() = sentDate.time

    val isExpired: Boolean get() = expirationDate?.before(Date()) ?: false

    fun markRead() {
        inbox?.markMessagesRead(setOf(messageId)) ?: run { isRead = true }
    }

    fun markUnread() {
        inbox?.markMessagesUnread(setOf(messageId)) ?: run { isRead = false }
    }

    fun delete() {
        inbox?.deleteMessages(setOf(messageId)) ?: run { isDeleted = true }
    }

    /** Newest first. */
    override fun compareTo(other: Message) = other.sentDate.compareTo(sentDate)
}
