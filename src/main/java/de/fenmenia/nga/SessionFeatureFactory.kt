/*
 * Builds the network SessionProvider, imported as FenmeniaSessionProvider, for Koin. The
 * environment repository, OkHttp client provider and tracking callback come from the scope. The
 * session store is the FirebasePerformance singleton. The session config flow wraps the
 * ConfigurationRepository result for a default SessionProviderFeatureConfig, created by
 * reflection, together with that default.
 */
package de.fenmenia.nga

import com.ralnenix.ogkit.tracking.api.TrackingCallback
import app.config.SessionConfigFlow
import app.configuration.ConfigurationRepository
import de.fenmenia.nga.base.network.SessionProviderFeatureConfig
import environment.EnvironmentRepository
import kotlin.reflect.full.createInstance
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.session.OkHttpClientProvider
import com.google.firebase.perf.FirebasePerformance
import network.SessionProvider as FenmeniaSessionProvider

/**
 * The performance monitor comes from FirebasePerformance.getInstance() instead of the Koin scope, so a Koin
 * definition cannot replace it.
 */
@Suppress("unused")
object SessionFeatureFactory : (Scope, ParametersHolder) -> FenmeniaSessionProvider {

    override fun invoke(scope: Scope, params: ParametersHolder): FenmeniaSessionProvider {
        return FenmeniaSessionProvider(
            environmentRepository = scope.get<EnvironmentRepository>(),
            httpClient = scope.get<OkHttpClientProvider>(),
            tracker = scope.get<TrackingCallback>(),
            sessionStore = FirebasePerformance.getInstance(),
            sessionConfigFlow = scope.get<ConfigurationRepository>().let { repository ->
                val featureConfig = SessionProviderFeatureConfig::class.createInstance()
                // If SessionProviderFeatureConfig has no constructor that can be called without
                // arguments, createInstance throws and no provider is built.
                SessionConfigFlow(
                    repository.getConfig(featureConfig.identifier, SessionProviderFeatureConfig.serializer()),
                    featureConfig,
                )
            },
        )
    }
}
