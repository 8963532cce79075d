package app.inbox.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dump.OneTimeValue
import app.inbox.data.InboxMessage
import app.inbox.data.InboxRepository
import app.state.InboxViewModelState
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import inbox.setup.InboxSetup
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import nativemessage.NativeMessageRepository

class InboxViewModel(
    private val inboxId: String?,
    private val inboxRepository: InboxRepository,
    private val navigator: UrlNavigator,
    private val nativeMessageRepository: NativeMessageRepository,
    setup: InboxSetup?,
    private val trackingDealer: TrackingService,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    val searchQuery = MutableStateFlow("")

    // Starts out already consumed, so no push prompt is pending initially
    private val pushState = MutableStateFlow(OneTimeValue(Unit).also { it.consume() })
    /**
     * Stays Initializing until loading sets another state.
     */
    private val uiState = MutableStateFlow<InboxViewModelState>(InboxViewModelState.Initializing)
    private val pushPermission = PushPermissionFlow(setup)

    /**
     * Loading starts as soon as the view model is created. It runs in viewModelScope, so it is
     * cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch { LoadMessageCoroutine() }
    }

    private fun buildTrackingParams(
        inbox: InboxMessage,
        vararg extras: Pair<String, String>
    ): Map<String, String> {
        // Extras are spread last, so an extra with a fixed key replaces that entry. "unread" is
        // the inverse of isRead: a read message gives "false".
        return mapOf(
            "message_id" to inbox.messageId,
            "unread" to inbox.isRead.not().toString(),
            "date" to inbox.date.format(DateTimeFormatter.ofPattern("dd.MM.yyy")),
            *extras
        )
    }
}
