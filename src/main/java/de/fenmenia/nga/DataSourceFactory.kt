/*
 * Creates a FirebaseConfigurationOverride for Koin from two scope lookups, the
 * EnvironmentRepository and the FirebaseRemoteConfigRepository. Both must be defined, and each
 * call creates a new override object.
 */
package de.fenmenia.nga

import environment.EnvironmentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import firebase.remoteconfig.FirebaseConfigurationOverride
import firebase.remoteconfig.FirebaseRemoteConfigRepository

@Suppress("unused")
object DataSourceFactory :
    (Scope, ParametersHolder) -> FirebaseConfigurationOverride {

    override fun invoke(scope: Scope, params: ParametersHolder): FirebaseConfigurationOverride {
        return FirebaseConfigurationOverride(
            environmentRepository = scope.get<EnvironmentRepository>(),
            remoteConfigRepository = scope.get<FirebaseRemoteConfigRepository>()
        )
    }
}
