/*
 * Koin definition function that builds the default menu provider, resolving its customer
 * repository from the calling scope and ignoring the parameters.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.bottomnavigation.BottomNavigationMenuProvider
import app.bottomnavigation.DefaultBottomNavigationMenuProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BottomNavigationFactory : (Scope, ParametersHolder) -> BottomNavigationMenuProvider {
    override fun invoke(scope: Scope, params: ParametersHolder) = DefaultBottomNavigationMenuProvider(
        customerRepository = scope.get(),
    )
}
