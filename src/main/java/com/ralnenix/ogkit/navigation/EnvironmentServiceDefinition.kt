/*
 * Koin definition function that builds an EnvironmentChangeUrlHandler, takes its host-association
 * provider from the scope and ignores the parameters.
 */
package com.ralnenix.ogkit.navigation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EnvironmentServiceDefinition : Function2<Scope, ParametersHolder, EnvironmentChangeUrlHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder) = EnvironmentChangeUrlHandler(
        environmentHostAssociationProvider = scope.get()
    )
}
