/*
 * Keeps inbox state as flows: a search query starting empty, a one-shot push prompt value, a UI
 * resource starting as Loading, and a permission flow taken from the setup. Construction launches
 * the message load in viewModelScope, so the load is cancelled when the view model is cleared.
 */
package app.inbox.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dump.OneTimeValue
import app.inbox.data.InboxMessage
import app.inbox.data.InboxRepository
import cache.CacheResult
import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.flow.Flow
import resource.Resource
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import nativemessage.NativeMessageRepository

class InboxViewModel(
    internal val inboxId: String?,
    internal val repository: InboxRepository,
    internal val navigator: UrlNavigator,
    internal val nativeMessages: NativeMessageRepository,
    setup: Flow<InboxFeatureConfig>,
    internal val tracking: TrackingService,
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    val searchQuery = MutableStateFlow("")

    // Starts out already consumed, so no push prompt is pending initially
    internal val pushState = MutableStateFlow(OneTimeValue(Unit).also { it.take() })
    internal val uiState = MutableStateFlow<Resource<CacheResult<InboxMessageUiState>>>(Resource.Loading)
    internal val pushPermission = setup.forceWebViewFlow

    init {
        viewModelScope.launch { loadMessage() }
    }

    internal fun buildTrackingParams(
        inbox: InboxMessage,
        vararg extras: Pair<String, String>
    ): Map<String, String> {
        // unread is the inverse of isRead, so a read message gives "false". The date is written as
        // day.month.year with two-digit day and month. Extras come last, and mapOf keeps the last
        // value for a repeated key, so an extra named "date" replaces the built one.
        return mapOf(
            "message_id" to inbox.messageId,
            "unread" to inbox.isRead.not().toString(),
            "date" to inbox.date.format(DateTimeFormatter.ofPattern("dd.MM.yyy")),
            *extras
        )
    }
}
