/*
 * Creates the SessionInterceptorProvider singleton from the scope's EnvironmentRepository. The
 * factory parameters are not used.
 */
package com.ralnenix.ogkit.network

import app.session.SessionInterceptorProvider
import environment.EnvironmentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HttpClientSingleFactory : (Scope, ParametersHolder) -> SessionInterceptorProvider {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = SessionInterceptorProvider(scope.get<EnvironmentRepository>())
}
