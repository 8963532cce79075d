package app.push.optin

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class OptInUpdater(
    private val viewModel: PushSettingsViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // value goes to copy as its first positional argument, so this depends on that parameter
        // order.
        viewModel.stateFlow.update { value.let(it::copy) }
    }
}
