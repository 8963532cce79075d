/*
 * Creates a FirebaseRemoteConfigSplashContributor for Koin around whatever
 * FirebaseRemoteConfigRepository the scope resolves; the parameters are ignored and each call
 * creates a new contributor.
 */
package de.fenmenia.nga

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import firebase.remoteconfig.FirebaseRemoteConfigRepository
import firebase.remoteconfig.FirebaseRemoteConfigSplashContributor

@Suppress("unused")
object WrapperFactory :
    (Scope, ParametersHolder) -> FirebaseRemoteConfigSplashContributor {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): FirebaseRemoteConfigSplashContributor {
        return FirebaseRemoteConfigSplashContributor(
            repository = scope.get<FirebaseRemoteConfigRepository>()
        )
    }
}
