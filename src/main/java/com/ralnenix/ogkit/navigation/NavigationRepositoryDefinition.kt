package com.ralnenix.ogkit.navigation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Keeps only the first [UrlHandler] of each class, so a handler registered more than once is used only once.
 */
object NavigationRepositoryDefinition : Function2<Scope, ParametersHolder, UrlNavigator> {
    override fun invoke(scope: Scope, params: ParametersHolder): UrlNavigator {
        // distinctBy keeps the first occurrence, so the surviving handlers keep getAll's order.
        return UrlNavigator(
            environmentRepository = scope.get(),
            urlHandlers = scope.getAll<UrlHandler>().toMutableList().distinctBy { it::class }
        )
    }
}
