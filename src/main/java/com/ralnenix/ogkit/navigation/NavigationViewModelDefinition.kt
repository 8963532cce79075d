/*
 * Koin definition that builds a NavigationViewModel, gets each collaborator from the scope by type
 * and passes the scope's coroutine scope as the last, positional argument; the parameters holder
 * is not used.
 */
package com.ralnenix.ogkit.navigation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.getCoroutineScope

object NavigationViewModelDefinition : Function2<Scope, ParametersHolder, NavigationViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): NavigationViewModel {
        return NavigationViewModel(
            navigator = scope.get(),
            sessionRepository = scope.get(),
            environmentRepository = scope.get(),
            environmentsProvider = scope.get(),
            trackingDealer = scope.get(),
            activityListener = scope.get(),
            deeplinkListener = scope.get(),
            scope.getCoroutineScope()
        )
    }
}
