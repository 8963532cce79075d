package network

import app.session.InterceptorProvider
import app.session.SessionIdProvider
import app.session.SessionRepository
import kotlin.time.ComparableTimeMark
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

/** Also what asks for a SessionIdProvider gets: the app's user agent, handed on from [userAgent]. */
class SessionManager(
        val session: SessionRepository,
        userAgent: SessionIdProvider,
) : InterceptorProvider, SessionIdProvider by userAgent {
    val clock = TimeSource.Monotonic
    /**
     * Holds URLs whose 401 caused a reset; a later non-401 from any of them clears both
     * collections.
     */
    val failedSessionUrls = mutableSetOf<String>()
    val resetHistory = mutableListOf<ComparableTimeMark>()

    override val interceptor = SessionResetInterceptor(this)

    companion object {
        /**
         * Wait time per previous session reset before another reset is allowed
         */
        val retryWindow = 1000.milliseconds
    }
}
