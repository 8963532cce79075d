/*
 * Builds one OkHttpClient on the first getClient call and returns that cached client on every
 * later call. Its dependencies are resolved lazily from Koin when the client is built. The client
 * gets the cookie jar and authenticator, then a network interceptor that copies the HeaderSource
 * headers onto each request. After that come the network interceptors from every
 * InterceptorFactory and the application interceptors from every InterceptorProvider. getClient is
 * synchronized, so concurrent first calls still build only one client.
 */
package app.session

import okhttp3.Authenticator
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OkHttpClientProvider : KoinComponent {

    private var client: OkHttpClient? = null

    /**
     * PUBLICATION mode may run an initializer on several threads at once, but all of them then see
     * the first stored value.
     */
    private val headersProvider: HeaderSource by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { get() }

    private val loggingInterceptor: StyledCardItem by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { get() }

    private val interceptorFactories: List<InterceptorFactory> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // If two registered factories have the same class, only the first is kept and the others'
        // interceptors are never added.
        getKoin().getAll<InterceptorFactory>().distinctBy { it::class }
    }

    private val interceptors: List<InterceptorProvider> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        getKoin().getAll<InterceptorProvider>().distinctBy { it::class }
    }

    private val cookieJar: CookieJar by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { get() }

    private val authenticator: Authenticator by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { get() }

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.cookieJar(cookieJar)
        builder.authenticator(authenticator)
        builder.addNetworkInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request: Request = chain.request()
                val builder = request.newBuilder()
                // The headers property is read again for every request, not once when the client
                // is built.
                for ((key, value) in headersProvider.headers) {
                    // header() replaces any value the request already has under that name.
                    builder.header(key, value)
                }
                val proceed: Response = chain.proceed(builder.build())
                return proceed
            }
        })
        // OkHttp runs network interceptors in the order they were added, so these run after the
        // header interceptor and see the added headers.
        for (interceptorFactory in interceptorFactories) {
            builder.addNetworkInterceptor(interceptorFactory.interceptor)
        }
        for (interceptorProvider in interceptors) {
            builder.addInterceptor(interceptorProvider.interceptor)
        }
        // The logging provider is resolved but adds no interceptor to the client
        loggingInterceptor
        return builder.build()
    }

    @Synchronized
    fun getClient(): OkHttpClient {
        // Once a client is stored it is never rebuilt, even if the Koin definitions change.
        return client ?: buildClient().also { client = it }
    }
}
