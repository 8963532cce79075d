package com.ralnenix.ogkit.navigation

import org.koin.core.scope.Scope

object NavigationViewModelDefinition : Function2<Scope, ym.a_2, NavigationViewModel> {
    override fun invoke(scope: Scope, params: ym.a_2): NavigationViewModel {
        // Every dependency comes from this scope. A missing definition makes scope.get throw when
        // the view model is created.
        return NavigationViewModel(
            urlNavigator = scope.get(),
            sessionRepository = scope.get(),
            environmentRepository = scope.get(),
            environmentsProvider = scope.get(),
            trackingDealer = scope.get(),
            settingsRepository = scope.get(),
            navigationListener = scope.get(),
            a8.e0_2.y(scope)
        )
    }
}
