package com.ralnenix.ogkit.navigation

import environment.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Waits until the requested environment is active, then loads the target uri and stops collecting.
internal suspend inline fun CoroutineScope.changeEnvironmentAndLoadUri(
    viewModel: NavigationViewModel,
    environment: Environment,
    environmentChangeData: EnvironmentChangeData
) {
    viewModel.environmentRepository.getEnvironmentFlow().collect {
        if (it == environment) {
            viewModel.navigator.navigateTo(
                environmentChangeData.targetUri.toString(),
                environmentChangeData.refererUri?.toString(),
                true
            )

            // Cancelling the receiver scope ends the otherwise endless collect after the first
            // match, and cancels everything else running in that scope.
            cancel()
        }
    }
}
