package com.ralnenix.ogkit.navigation

import org.koin.core.scope.Scope

object NavigationHelperDefinition : Function2<Scope, ym.a_2, NavigationListener> {
    override fun invoke(scope: Scope, params: ym.a_2): NavigationListener {
        // Always a new no-op listener; params are ignored.
        return NoOpNavigationListener()
    }
}
