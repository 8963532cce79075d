/*
 * Drives the push opt-in prompt: on creation it starts collecting push config and tracks a view
 * event tagged with where the prompt was opened from. updateEvnoNo stores the choice through the
 * repository, then either tracks the click and fires DefaultEvent, or, when an opt-in lacks system
 * permission, sets the state flag that asks for it. onLegalClicked waits for the first URL mapping
 * and opens its privacy policy path.
 */
package app.push.optin

import androidx.lifecycle.viewModelScope
import app.push.config.PushConfigFlowAlt
import app.push.config.UrlMappingFlow
import app.dialog.compose.BaseViewModel
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.tracking.api.ViewEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import push.optin.OptInResult
import push.optin.EvnoNoRepository

class EvnoNoViewModel(
  private val evnoNoRepository: EvnoNoRepository,
  private val navigator: UrlNavigator,
  private val trackingDealer: TrackingService,
  type: EvnoNoNavArgs.OptInType,
  private val configFlow: UrlMappingFlow,
  pushConfigFlow: PushConfigFlowAlt,
) : BaseViewModel<State, PushSettingsAction, PushSettingsEvent>(State()) {
  init {
    viewModelScope.launch {
      PushConfigCollector(pushConfigFlow, this@EvnoNoViewModel).collectConfig()
    }

    // Maps the nav argument to a tracking value, for example CheckoutPush gives origin
    // "orderConfirmation"; the when has no else, so a new OptInType needs its own branch here.
    val origin = when (type) {
      EvnoNoNavArgs.OptInType.PrePush -> "appStart"
      EvnoNoNavArgs.OptInType.CheckoutPush -> "orderConfirmation"
    }
    trackingDealer.trackEvent(ViewEvent("pushNotifications_prePush", mapOf("origin" to origin)))
  }

  fun updateEvnoNo(newState: Boolean) {
    viewModelScope.launch {
      val result = evnoNoRepository.setEvnoNoState(newState)
      if (newState) {
        when (result) {
          OptInResult.SUCCESS -> {
            trackingDealer.trackEvent(ClickEvent("pushNotifications_prePush_yes"))
            triggerEffect(PushSettingsEvent.DefaultEvent)
          }
          // Neither a click is tracked nor an event fired in this case; only the state flag
          // changes.
          OptInResult.SYSTEM_PERMISSION_MISSING -> {
            updateState { copy(showSystemPermissionRequest = true) }
          }
        }
      } else {
        trackingDealer.trackEvent(ClickEvent("pushNotifications_prePush_no"))
        triggerEffect(PushSettingsEvent.DefaultEvent)
      }
    }
  }

  fun onLegalClicked() {
    viewModelScope.launch {
      // first() suspends until the mapping flow emits once, then stops collecting, so navigation
      // waits for config to be available.
      val config = configFlow.first()
      navigator.navigatePath(config.privacyPolicy, true)
      trackingDealer.trackEvent(ClickEvent("evnoNo_legalLink"))
    }
  }
}
