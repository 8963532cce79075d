package network

import app.logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to handle the response after the server invalidates the session.
 * The url that caused the reset is registered in a set and the session is reset.
 *
 * If a previously failed url was invoked again but not returning the http code 401
 * the registered urls and resets are cleared.
 */
class SessionResetInterceptor(
    private val sessionManager: SessionManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val url = response.request.url.toString()

        synchronized(sessionManager) { if (response.code == 401) {
            val mark = sessionManager.clock.markNow()
            val resets = sessionManager.resetHistory.size

            // Allows at most 10 resets, each needing retryWindow times the reset count since the
            // previous one; for example, 2 s after the second.
            @Suppress("KotlinConstantConditions")
            if (resets < 10 &&
                (resets == 0 || sessionManager.resetHistory.last().plus(SessionManager.retryWindow * resets).hasPassedNow())
            ) {
                sessionManager.failedSessionUrls.add(url)
                sessionManager.resetHistory.add(mark)

                AppLogger.info("Resetting session after intercepting 401 response: $url")

                // Clearing both values forces a new session, and the 401 response is still
                // returned unchanged.
                sessionManager.session.sessionId = null
                sessionManager.session.pendingUri = null
            }
        } else if (sessionManager.failedSessionUrls.contains(url)) {
            sessionManager.failedSessionUrls.clear()
            sessionManager.resetHistory.clear()
        } }

        return response
    }
}
