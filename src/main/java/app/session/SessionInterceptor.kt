package app.session

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the backend the session's language: the current environment's locale as Accept-Language.
 */
class SessionInterceptor(private val provider: SessionInterceptorProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val locale = provider.environmentRepository.getEnvironment().locale
        return chain.proceed(
            chain.request().newBuilder().header("Accept-Language", locale.toLanguageTag()).build()
        )
    }
}
