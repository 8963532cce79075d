/*
 * Builds the SessionManager for Koin: the session repository comes from the resolving scope, and a
 * new UserAgentProvider is made from the scope's Android context.
 */
package de.fenmenia.nga

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.session.SessionRepository
import network.SessionManager
import org.koin.android.ext.koin.androidContext
import app.useragent.UserAgentProvider

object SessionManagerDefinition : (Scope, ParametersHolder) -> SessionManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionManager =
        SessionManager(
            scope.get<SessionRepository>(),
            UserAgentProvider(scope.androidContext()),
        )
}
