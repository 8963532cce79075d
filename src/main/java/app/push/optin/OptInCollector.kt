/*
 * Collects the repository's flow, passing each value through OptInStateCollector into an
 * OptInUpdater.
 */
package app.push.optin

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.OptInCollector(viewModel: PushSettingsViewModel) {
    viewModel.evnoNoRepository.getEvnoNoFlow().collect(OptInStateCollector(OptInUpdater(viewModel)))
}
