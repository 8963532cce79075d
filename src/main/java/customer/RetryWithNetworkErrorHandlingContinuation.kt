/*
 * Handles one failed attempt: it reports the error downstream, waits according to connectivity,
 * then tells the caller whether to try again.
 */
package customer

import app.session.NetworkCallUtils
import cache.NetworkError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

context(repository: CustomerRepository)
private suspend fun <T> FlowCollector<T>.RetryWithNetworkErrorHandlingContinuation(
    throwable: Throwable,
    continuationValue: Long,
    networkErrorHandlerFunction: (NetworkError) -> T,
): Boolean {
    val networkError = NetworkCallUtils.toApiError(throwable)
    emit(value = (networkErrorHandlerFunction(networkError)))
    val online = repository.networkMonitor.isOnline()
    if (online) {
        // Linear backoff, capped at ten seconds.
        val backoff = (1000L * (1L + continuationValue)).coerceAtMost(maximumValue = 10_000L)
        // continuationValue is the zero-based attempt: 0 waits 1 s, 4 waits 5 s, and 9 and later
        // wait the full 10 s.
        delay(timeMillis = (backoff))
    } else {
        // Offline, it waits up to ten seconds for a connection; withTimeoutOrNull yields null on
        // timeout.
        val reconnected = withTimeoutOrNull(timeout = ((10.seconds))) {
            repository.networkMonitor.awaitConnection()
        }
        // Only an explicit "not reconnected" backs off; a timeout retries right away.
        if (reconnected == false) {
            val backoff = (1000L * (1L + continuationValue)).coerceAtMost(maximumValue = 10_000L)
            delay(timeMillis = (backoff))
        }
    }
    // Attempts 0 through 9 allow a retry; attempt 10 returns false.
    val shouldRetry = (continuationValue < 10L)
    return shouldRetry
}
