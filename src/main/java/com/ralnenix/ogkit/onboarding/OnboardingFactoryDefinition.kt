/*
 * Koin factory function that ignores its scope and parameters and returns a new CatalogModule on
 * each call.
 */
package com.ralnenix.ogkit.onboarding

import id.CatalogModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnboardingFactoryDefinition : (Scope, ParametersHolder) -> CatalogModule {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CatalogModule = CatalogModule()
}
