/*
 * Creates a SessionSyncSplashContributor for Koin whose only dependency is the scope's
 * SessionRepository; the parameters are ignored and each call creates a new contributor.
 */
package de.fenmenia.nga

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.session.SessionRepository
import splash.SessionSyncSplashContributor

object TrackingFactory : (Scope, ParametersHolder) -> SessionSyncSplashContributor {

    override fun invoke(scope: Scope, params: ParametersHolder): SessionSyncSplashContributor {
        return SessionSyncSplashContributor(
            sessionRepository = scope.get<SessionRepository>()
        )
    }
}
