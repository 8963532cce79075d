/*
 * Holds the inbox overview screen state and turns user events into navigation, tracking and opt-in
 * changes. It starts from an empty inbox with the opt-in flag set to true. After that it
 * recomputes the state from the message list and the opt-in state whenever either one changes.
 * handleAction receives the events: two of its branches launch coroutines in viewModelScope and
 * two act synchronously.
 */
package app.inbox.ui

import androidx.lifecycle.viewModelScope
import app.dialog.compose.BaseViewModel
import app.inbox.data.InboxRepository
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import push.optin.OptInResult
import push.optin.EvnoNoRepository

class InboxOverviewViewModel(
    inboxRepository: InboxRepository,
    private val inboxNavigator: InboxNavigator,
    private val evnoNoRepository: EvnoNoRepository,
    private val urlMappingFlow: Flow<UrlMappingFeatureConfig>,
    private val navigator: UrlNavigator,
    private val trackingDealer: TrackingService
) : BaseViewModel<InboxState, InboxEvent, Unit>(InboxState.EmptyInbox(evnoNo = true, showSystemPermissionDialog = false)) {

    init {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value, and then again on every
            // later value of either. Any message makes the list state win. An empty list yields
            // EmptyInbox with the current opt-in state and the dialog flag reset to false, so a
            // new emission clears a dialog that is showing.
            inboxRepository.messagesFlow
                .combine(evnoNoRepository.getEvnoNoFlow()) { items, evnoNo ->
                    if (items.isNotEmpty()) {
                        InboxState.InboxWithMessages(items)
                    } else {
                        InboxState.EmptyInbox(evnoNo.combinedOptInState, showSystemPermissionDialog = false)
                    }
                }.collect { newState -> updateState { newState } }
        }
    }

    fun handleAction(action: InboxEvent) {
        when (action) {
            is InboxEvent.OnMessageClicked -> {
                // Navigation is requested before the click is tracked, and the message id is the
                // only tracking parameter.
                inboxNavigator.navigateToMessage(action.message.messageId)
                trackingDealer.trackEvent(
                    ClickEvent(
                        "inbox_overview_openMessage",
                        mapOf("message_id" to action.message.messageId)
                    )
                )
            }

            InboxEvent.OnEvnoNoClicked -> viewModelScope.launch {
                // Suspends until the URL mapping flow emits once, then uses the privacy policy
                // path from that first value.
                val mappings = urlMappingFlow.first()
                navigator.navigatePath(path = mappings.privacyPolicy, nonTab = false)
            }

            InboxEvent.OnDismissClicked -> viewModelScope.launch {
                // The system-permission dialog flag is set only when the state is an empty inbox. Any other
                // result or state leaves the state unchanged.
                when (evnoNoRepository.setEvnoNoState(true)) {
                    // ask for the system permission
                    OptInResult.SYSTEM_PERMISSION_MISSING -> updateState {
                        (this as? InboxState.EmptyInbox)?.copy(showSystemPermissionDialog = true) ?: this
                    }

                    else -> Unit
                }
            }

            InboxEvent.OnNotNowClicked -> {
                // Hides the permission dialog at once; a non-empty inbox state is returned
                // unchanged.
                updateState {
                    (this as? InboxState.EmptyInbox)?.copy(showSystemPermissionDialog = false) ?: this
                }
            }
        }
    }
}
