package de.fenmenia.nga

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import firebase.remoteconfig.FirebaseRemoteConfigRepository

@Suppress("unused")
object EmptyStateFactory : (Scope, ParametersHolder) -> FirebaseRemoteConfigRepository {

    /**
     * Ignores the scope and parameters; each call builds a new repository.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FirebaseRemoteConfigRepository {
        return FirebaseRemoteConfigRepository()
    }
}
