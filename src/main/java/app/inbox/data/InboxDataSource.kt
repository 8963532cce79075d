package app.inbox.data

import com.urbanairship.UAirship
import com.urbanairship.messagecenter.Inbox
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.messagecenter.fetchMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * The message center's inbox (Airship must have taken off before it is read). [messages] emits
 * the visible messages, newest first, at once and after every change; the inbox is fetched when
 * the data source is made (once Airship flies) and each time [messages] is collected.
 */
class InboxDataSource(private val scope: CoroutineScope) {

    init {
        refresh()
    }

    val inbox: Inbox get() = MessageCenter.shared().inbox

    val messages: Flow<List<Message>> = callbackFlow {
        val inbox = inbox
        val listener = InboxListener { trySend(inbox.getMessages()) }
        inbox.addListener(listener)
        send(inbox.getMessages())
        refresh()
        awaitClose { inbox.removeListener(listener) }
    }

    /** Asks the message center for new messages; the listeners hear what arrives. */
    fun refresh() {
        scope.launch { if (UAirship.isFlying) inbox.fetchMessages() }
    }
}
