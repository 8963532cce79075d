package app.inbox.data

import com.urbanairship.messagecenter.Message
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A message of the message center as the inbox shows it: [timeStamp] is the sent date in the
 * device's zone; [description] and [trackingUrl] come from the message's extras.
 */
data class InboxMessage(
    val messageId: String,
    val title: String,
    val description: String,
    val timeStamp: LocalDateTime,
    val isRead: Boolean,
    val trackingUrl: String?,
) {
    val id: String get() = messageId

    val date: LocalDateTime get() = timeStamp

    companion object {
        const val EXTRA_DESCRIPTION = "description"
        const val EXTRA_TRACKING_URL = "trackingUrl"

        fun from(message: Message) = InboxMessage(
            messageId = message.messageId,
            title = message.title,
            description = message.extras[EXTRA_DESCRIPTION].orEmpty(),
            timeStamp = LocalDateTime.ofInstant(message.sentDate.toInstant(), ZoneId.systemDefault()),
            isRead = message.isRead,
            trackingUrl = message.extras[EXTRA_TRACKING_URL],
        )
    }
}
