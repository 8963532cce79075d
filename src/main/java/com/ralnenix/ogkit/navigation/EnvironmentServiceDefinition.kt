package com.ralnenix.ogkit.navigation

import org.koin.core.scope.Scope

object EnvironmentServiceDefinition : Function2<Scope, ym.a_2, EnvironmentChangeUrlHandler> {
    /**
     * The resolver comes from the scope; params are ignored.
     */
    override fun invoke(scope: Scope, params: ym.a_2) = EnvironmentChangeUrlHandler(
        environmentResolver = scope.get()
    )
}
