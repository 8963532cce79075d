package app.inbox.data

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The inbox's messages, newest first, without those older than the config's
 * deleteMessagesAfterDays (those are deleted from the message center as they are seen).
 */
class InboxRepository(
    inboxDataSource: InboxDataSource,
    private val config: Flow<InboxFeatureConfig>,
    scope: CoroutineScope,
) {
    val dataSource = inboxDataSource

    val messagesFlow: Flow<List<InboxMessage>> =
        dataSource.messages.combine(config) { messages, config ->
            val oldest = LocalDateTime.now().minusDays(config.deleteMessagesAfterDays.toLong())
            val (kept, expired) = messages.map(InboxMessage::from).partition { !it.timeStamp.isBefore(oldest) }
            if (expired.isNotEmpty()) dataSource.inbox.deleteMessages(expired.map { it.messageId }.toSet())
            kept
        }

    /** The number of unread messages, for the account screen's inbox entry. */
    val unreadCount: StateFlow<Int> = messagesFlow
        .map { messages -> messages.count { !it.isRead } }
        .stateIn(scope, SharingStarted.WhileSubscribed(), 0)

    fun findMessageById(messageId: String?): InboxMessage? =
        dataSource.inbox.getMessage(messageId)?.let(InboxMessage::from)
}
