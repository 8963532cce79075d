/*
 * Mirrors each emitted push feature configuration into the view model state, mapping
 * deliveryStatusItemEnabled to showDeliveryStatus.
 */
package app.push.optin

import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow

class PushConfigCollector(
    private val configFlow: Flow<PushFeatureConfiguration>,
    private val viewModel: EvnoNoViewModel
) {
    /**
     * collect keeps suspending for as long as the flow is active, so callers need a coroutine of
     * its own.
     */
    suspend fun collectConfig() {
        configFlow
            .collect {
                viewModel.updateState {
                    // showSystemPermissionRequest is carried over from the current state.
                    State(
                        showDeliveryStatus = it.deliveryStatusItemEnabled,
                        showSystemPermissionRequest = showSystemPermissionRequest
                    )
                }
            }
    }
}
