/*
 * Backs the RalviRex screen: it keeps the repositories, navigators and tracking service that its
 * click handlers use, and exposes config, login state and inbox flows to the UI. Click handlers
 * launch helper coroutine objects in viewModelScope, which read this view model's public members.
 * Phone numbers reach the UI through telUri, and the URLs config is kept current in a StateFlow
 * read by urlsConfig.
 */
package ralvirex.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.flow.CallCenterConfigFlow
import app.config.flow.InboxConfigFlow
import app.config.flow.UrlsConfigAltFlow
import app.dump.ActivityListeners
import app.dump.OneTimeValue
import app.inbox.data.InboxRepository
import app.inbox.ui.InboxNavigator
import app.push.optin.EvnoNoNavigator
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import customer.CustomerRepository
import de.fenmenia.nga.ralvirex.data.CallCenterFeatureConfig
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RalviRexViewModel(
    val activityListener: ActivityListeners,
    val environmentRepository: EnvironmentRepository,
    val customerRepository: CustomerRepository,
    val trackingDealer: TrackingService,
    val navigator: UrlNavigator,
    val pushNavigator: EvnoNoNavigator,
    callCenterConfigFlow: CallCenterConfigFlow,
    urlsConfigFlow: UrlsConfigAltFlow,
    val inboxNavigator: InboxNavigator,
    inboxConfigFlow: InboxConfigFlow,
    inboxRepository: InboxRepository,
) : ViewModel() {
    /**
     * The fully qualified name picks the CallCenterConfigFlow class in this package, not the
     * imported app.config.flow type that is passed in.
     */
    internal val settingsFlow = ralvirex.ui.CallCenterConfigFlow(callCenterConfigFlow)
    internal val customerFlow = customerRepository.loginState

    /**
     * The unwrapped source flow; OnPhoneClickedCoroutine takes only its first value.
     */
    internal val callCenterFlow: Flow<CallCenterFeatureConfig> = callCenterConfigFlow

    /**
     * Being a getter, this reads urlsConfigState on each access, so it works even though
     * urlsConfigState is declared further down.
     */
    val urlsConfig: RalviRexUrlsFeatureConfig get() = urlsConfigState.value

    internal val isLoading = MutableStateFlow(false)

    /**
     * The initial Uri.EMPTY value has take() called on it once before it is stored.
     */
    val telUri = MutableStateFlow(OneTimeValue(Uri.EMPTY).apply { take() })

    internal val inboxEnabledFlow = MappedInboxEnabledFlow(inboxConfigFlow)

    /**
     * Collected eagerly in viewModelScope, so it holds a default config until the source first
     * emits.
     */
    val urlsConfigState =
        urlsConfigFlow
            .stateIn(viewModelScope, SharingStarted.Eagerly, RalviRexUrlsFeatureConfig())

    internal val inboxState = inboxRepository.unreadCount

    /** Hands the call centre's number to [telUri]: the screen opens the dialer with it. */
    fun onPhoneClicked() {
        // Launched in viewModelScope, so the lookup is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch { OnPhoneClickedCoroutine(this@RalviRexViewModel).invokeSuspend() }
    }

    /** Opens the corporate page of the current environment's country. */
    fun onCorporateClicked() {
        viewModelScope.launch { OnCorporateClickedCoroutine(this@RalviRexViewModel).invokeSuspend() }
    }

    data class CallCenter(
        val numberDisplay: String,
        val openingHours: String?,
        val feesInformation: String?,
    )

}
