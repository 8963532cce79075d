/*
 * Holds push settings state, starting from EvnoNoState(true, false, ""), and turns each
 * EvnoNoAction into work. Opt-in changes run ChangeEvnoNoAction, which may raise the system
 * permission dialog, and the dismiss action clears that flag again. The public repository,
 * navigator, tracker and URL-mapping flow are what the action classes read back from this view
 * model.
 */
package app.push.optin

import androidx.lifecycle.viewModelScope
import app.dialog.compose.BaseViewModel
import app.push.config.ConfigSource
import app.push.config.UrlMappingFlowAlt
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import kotlinx.coroutines.launch
import push.optin.EvnoNoRepository

class PushSettingsViewModel(
    val evnoNoRepository: EvnoNoRepository,
    val navigator: UrlNavigator,
    pushProvider: ConfigSource,
    val trackingDealer: TrackingService,
    val urlMappingConfigFlow: UrlMappingFlowAlt
) : BaseViewModel<EvnoNoState, EvnoNoAction, Unit>(EvnoNoState(true, false, "")) {
    init {
        viewModelScope.launch {
            PushSettingsCollector(pushProvider, this@PushSettingsViewModel)
        }
    }

    fun onAction(action: EvnoNoAction) {
        when (action) {
            is EvnoNoAction.ChangeEvnoNoState -> {
                val state = action.newState
                // Each change gets its own coroutine, so rapid toggles can overlap and finish in
                // any order; all of them are cancelled with viewModelScope.
                viewModelScope.launch {
                    ChangeEvnoNoAction(state, this@PushSettingsViewModel).execute()
                }
            }

            EvnoNoAction.DismissSystemPermissionDialog -> {
                updateState {
                    copy(
                        showSystemPermissionDialog = false
                    )
                }
            }

            EvnoNoAction.RequestSystemPermission -> {
                // This case runs LegalClickedAction, which opens the privacy policy and logs the
                // legal-link click.
                viewModelScope.launch { LegalClickedAction(this@PushSettingsViewModel).execute() }
            }

            EvnoNoAction.DismissEvnoNoDialog -> {
                // Only a click is logged here; the state is not changed.
                trackingDealer.trackEvent(ClickEvent(target = "pushNotifications_settings_moreInformation"))
            }
        }
    }
}
