/*
 * Streams the customer's badge resource with retries: a fetch emits the resource, while a failure
 * emits a zero-count resource, waits according to connectivity, and retries, up to ten times.
 */
package customer

import app.session.NetworkCallUtils
import de.fenmenia.nga.customer.CustomerBadgesResource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

context(repository: CustomerRepository)
suspend fun FlowCollector<CustomerBadgesResource>.SpecialFlatMapLatestSecondContinuation(
    continuationValue: Unit
) {
    // Downstream sees fetched resources and zero-count placeholders alike, so a failure cannot be
    // told apart from a real zero count.
    emitAll(flow<CustomerBadgesResource> {
        val customerBadgesResource = repository.customerDatasource.getBadgesResource()
        emit(value = (customerBadgesResource))
    }.retryWhen { throwable, attempt ->
        val networkError = NetworkCallUtils.toApiError(throwable)
        // Errors are reported as an empty badge count.
        emit(value = (CustomerBadgesResource(newItemCount = 0)))
        val online = repository.networkMonitor.isOnline()
        if (online) {
            // attempt counts from 0: 1 waits 2 s, 5 waits 6 s, and 9 and 10 wait the 10 s cap.
            val backoff = (1000L * (1L + attempt)).coerceAtMost(maximumValue = 10_000L)
            delay(timeMillis = (backoff))
        } else {
            // Offline, it waits up to ten seconds for a connection; only an explicit false result
            // also backs off.
            val reconnected = withTimeoutOrNull(timeout = ((10.seconds))) {
                repository.networkMonitor.awaitConnection()
            }
            if (reconnected == false) {
                val backoff = (1000L * (1L + attempt)).coerceAtMost(maximumValue = 10_000L)
                delay(timeMillis = (backoff))
            }
        }
        // At attempt 10 this is false, so the exception reaches catch, which emits one more
        // zero-count resource.
        val shouldRetry = (attempt < 10L)
        shouldRetry
    }.catch { throwable ->
        val networkError = NetworkCallUtils.toApiError(throwable)
        emit(value = (CustomerBadgesResource(newItemCount = 0)))
    })
}
