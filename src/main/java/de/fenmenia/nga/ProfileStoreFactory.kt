/*
 * Builds the DefaultHeaders object for Koin from two scope lookups, the SessionIdProvider and the
 * ValtaVioRepository; the ParametersHolder is ignored and each call creates a new instance.
 */
package de.fenmenia.nga

import valtaVio.repository.ValtaVioRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.session.SessionIdProvider
import network.DefaultHeaders

@Suppress("unused")
object ProfileStoreFactory : (Scope, ParametersHolder) -> DefaultHeaders {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DefaultHeaders {
        return DefaultHeaders(
            sessionIdProvider = scope.get<SessionIdProvider>(),
            valtaVioRepository = scope.get<ValtaVioRepository>(),
        )
    }
}
