/*
 * Declares the network feature's Koin module. Each binding hands construction to a factory object,
 * which receives the resolving scope and the parameters. Most bindings are app-wide singletons,
 * and Retrofit is scoped to an Environment.
 */
package com.ralnenix.ogkit.network

import android.webkit.CookieManager
import app.module.FeatureModule
import app.session.HeaderSource
import app.session.InterceptorFactory
import app.session.OkHttpClientProvider
import app.session.RetrofitProvider
import app.session.SessionInterceptorProvider
import app.session.SessionRepository
import app.session.StyledCardItem
import app.session.UriHandler
import environment.Environment
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import okhttp3.Authenticator
import okhttp3.CookieJar
import retrofit2.Retrofit

class NetworkKoinModuleContributor : FeatureModule {
    /**
     * Builds a new Module on every call.
     */
    override fun createDefaultItem(): Module =
            module {
                // single means each factory runs at most once, on first resolution, and that one
                // result is shared by every later request.
                single<SessionRepository> { SessionRepositoryFactory(this, it) }
                single<UriHandler> { UriHandlerFactory(this, it) }
                single<HeaderSource> { HeaderSourceFactory(this, it) }
                single<CookieManager> { CookieManagerFactory(this, it) }
                single<CookieJar> { ContentStoreFactory(this, it) }
                single<Authenticator> { MediaStoreFactory(this, it) }
                single<OkHttpClientProvider> { OkHttpClientProviderFactory(this, it) }
                single<RetrofitProvider> { RetrofitProviderFactory(this, it) }
                single<StyledCardItem> { StyledCardItemFactory(this, it) }
                // The same singleton instance can also be resolved as InterceptorFactory, so both
                // types share one object.
                single<SessionInterceptorProvider> { HttpClientSingleFactory(this, it) } bind InterceptorFactory::class

                // Each Environment scope instance holds its own Retrofit, built once when that
                // scope first requests it and dropped when the scope closes.
                scope<Environment> {
                    scoped<Retrofit> { RetrofitScopedFactory(this, it) }
                }
            }
}
