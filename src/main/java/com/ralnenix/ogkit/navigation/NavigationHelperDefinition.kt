/*
 * Koin definition that ignores scope and parameters and returns a new NoOpNavigationListener on
 * every call.
 */
package com.ralnenix.ogkit.navigation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NavigationHelperDefinition : Function2<Scope, ParametersHolder, NavigationListener> {
    override fun invoke(scope: Scope, params: ParametersHolder): NavigationListener {
        return NoOpNavigationListener()
    }
}
