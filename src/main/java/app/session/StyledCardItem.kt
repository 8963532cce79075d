package app.session

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * The network log: each request's method and URL, and its response's code.
 */
class StyledCardItem : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Timber.d("--> %s %s", request.method, request.url)
        val response = chain.proceed(request)
        Timber.d("<-- %d %s", response.code, request.url)
        return response
    }
}
