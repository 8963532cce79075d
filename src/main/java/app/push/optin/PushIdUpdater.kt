/*
 * Copies each emitted string into the state's pushId, leaving the other state fields unchanged.
 */
package app.push.optin

import kotlinx.coroutines.flow.FlowCollector

class PushIdUpdater(
    private val viewModel: PushSettingsViewModel
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.updateState { copy(pushId = value) }
    }
}
