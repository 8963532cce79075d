/*
 * Collects the config source's string flow until it ends or is cancelled, storing each value as
 * pushId.
 */
package app.push.optin

import app.push.config.ConfigSource
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.PushIdCollector(
    pushIdProvider: ConfigSource, viewModel: PushSettingsViewModel
) {
    pushIdProvider.getConfigFlow().collect(PushIdUpdater(viewModel))
}
