/*
 * Launches the opt-in and push-id collectors as two concurrent children of the receiver scope and
 * suspends until both finish. Each collector writes a different part of the shared view model
 * state.
 */
package app.push.optin

import app.push.config.ConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

suspend fun CoroutineScope.PushSettingsCollector(
    pushIdProvider: ConfigSource, viewModel: PushSettingsViewModel
) {
    joinAll(
        launch { OptInCollector(viewModel) },
        launch { PushIdCollector(pushIdProvider, viewModel) }
    )
}
