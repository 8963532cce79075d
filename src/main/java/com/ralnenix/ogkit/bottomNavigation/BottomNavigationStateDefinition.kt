/*
 * Supplies a newly constructed TabIdMapper on each invocation, reading nothing from the scope or
 * the parameters.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.bottomnavigation.TabIdMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BottomNavigationStateDefinition : (Scope, ParametersHolder) -> TabIdMapper {
    override fun invoke(scope: Scope, it: ParametersHolder): TabIdMapper {
        return TabIdMapper()
    }
}
