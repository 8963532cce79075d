/*
 * Koin factories for the network layer. Each object is a function (Scope, ParametersHolder) -> T
 * that builds one dependency and pulls the ones it needs out of the scope with get; none of them
 * reads the parameters. The session repository is the hub: it takes the environment, the
 * UriHandler and the OkHttp and Retrofit providers from the scope, so all of these need bindings
 * before it is resolved.
 */
package com.ralnenix.ogkit.network

import android.webkit.CookieManager
import app.configuration.ConfigurationRepository
import app.session.ConfigStateFlow
import app.session.CookieJarAdapter
import app.session.DefaultHeaderProvider
import app.session.HeaderSource
import app.session.NoOpUriHandler
import app.session.OkHttpClientProvider
import app.session.RetrofitProvider
import app.session.SessionRepository
import app.session.StyledCardItem
import app.session.UriHandler
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import okhttp3.Authenticator
import okhttp3.CookieJar
import okhttp3.Credentials
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.applicationScope

/** The session pipeline, with the "session" feature config (timeout) as a state. */
internal object SessionRepositoryFactory : (Scope, ParametersHolder) -> SessionRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionRepository {
        // The config state and the repository share the app-wide scope, so the eager collection is
        // tied to that scope rather than to a screen.
        val coroutineScope = scope.applicationScope()
        // This one default names the setting to read, is ConfigStateFlow's fallback, and is the
        // state's value until a setting arrives.
        val defaultConfig = SessionFeatureConfiguration()
        val configState = ConfigStateFlow(
            scope.get<ConfigurationRepository>().getSetting(defaultConfig.identifier, SessionFeatureConfiguration.serializer()),
            defaultConfig,
        ).stateIn(coroutineScope, SharingStarted.Eagerly, defaultConfig)
        // sessionProvider gets whatever UriHandler is bound, by default the no-op one below.
        return SessionRepository(
            environmentRepository = scope.get<EnvironmentRepository>(),
            sessionProvider = scope.get<UriHandler>(),
            okHttpClientProvider = scope.get<OkHttpClientProvider>(),
            retrofitProvider = scope.get<RetrofitProvider>(),
            coroutineScope = coroutineScope,
            sessionConfigState = configState,
        )
    }
}

/** The kit's default session activation does nothing; an app binds its own. */
internal object UriHandlerFactory : (Scope, ParametersHolder) -> UriHandler {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UriHandler = NoOpUriHandler()
}

/** The kit's default adds no headers; an app binds its own. */
internal object HeaderSourceFactory : (Scope, ParametersHolder) -> HeaderSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HeaderSource = DefaultHeaderProvider()
}

internal object CookieManagerFactory : (Scope, ParametersHolder) -> CookieManager {
    /**
     * CookieManager is a process-wide singleton, so every resolution yields the same instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CookieManager = CookieManager.getInstance()
}

/** OkHttp's cookies are the web views' cookies. */
internal object ContentStoreFactory : (Scope, ParametersHolder) -> CookieJar {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CookieJar = CookieJarAdapter(scope.get())
}

/**
 * Answers an HTTP auth challenge with the current environment's credentials, once; without
 * credentials the challenge's response is handed on.
 */
internal object MediaStoreFactory : (Scope, ParametersHolder) -> Authenticator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Authenticator {
        val environmentRepository = scope.get<EnvironmentRepository>()
        // The environment is read at each challenge, not when the authenticator is built, so
        // switching environments changes the credentials without a new client.
        return Authenticator { _, response ->
            val auth = environmentRepository.getEnvironment().auth
            // Null tells OkHttp to stop and hand on the 401. A request that already carries
            // Authorization is not answered again, so wrong credentials cannot cause an endless
            // retry loop.
            if (auth == null || response.request.header("Authorization") != null) null
            else response.request.newBuilder().header("Authorization", Credentials.basic(auth.first, auth.second)).build()
        }
    }
}

internal object OkHttpClientProviderFactory : (Scope, ParametersHolder) -> OkHttpClientProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClientProvider = OkHttpClientProvider()
}

internal object RetrofitProviderFactory : (Scope, ParametersHolder) -> RetrofitProvider {
    /**
     * Both arguments are resolved by type from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RetrofitProvider =
        RetrofitProvider(scope.get(), scope.get())
}

internal object StyledCardItemFactory : (Scope, ParametersHolder) -> StyledCardItem {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StyledCardItem = StyledCardItem()
}
