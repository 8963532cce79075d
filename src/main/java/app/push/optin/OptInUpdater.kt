/*
 * Writes each collected Boolean into the view model state as the first positional argument of
 * copy.
 */
package app.push.optin

import kotlinx.coroutines.flow.FlowCollector

class OptInUpdater(
    private val viewModel: PushSettingsViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.updateState { value.let(::copy) }
    }
}
