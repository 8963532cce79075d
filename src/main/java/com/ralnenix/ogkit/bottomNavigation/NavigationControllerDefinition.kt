/*
 * Provides a TabInvalidator built on the scope's coroutine scope; this is the type that
 * BottomNavigationViewModelDefinition fetches from the scope.
 */
package com.ralnenix.ogkit.bottomNavigation

import util.getCoroutineScope
import com.ralnenix.ogkit.navigation.TabInvalidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NavigationControllerDefinition : (Scope, ParametersHolder) -> TabInvalidator {
    override fun invoke(scope: Scope, it: ParametersHolder): TabInvalidator {
        return TabInvalidator(scope.getCoroutineScope())
    }
}
