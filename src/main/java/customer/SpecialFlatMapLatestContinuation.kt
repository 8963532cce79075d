/*
 * Streams the customer login as cache results: a fetch emits success, while a failure emits an
 * error result, waits according to connectivity, and retries, up to ten retries.
 */
package customer

import app.session.NetworkCallUtils
import cache.CacheResult
import de.fenmenia.nga.customer.CustomerLoginResource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

context(repository: CustomerRepository)
private suspend fun FlowCollector<CacheResult<CustomerLoginResource?>>.SpecialFlatMapLatestContinuation(
    continuationValue: Unit
) {
    emitAll(flow<CacheResult<CustomerLoginResource?>> {
        val customerLoginResource = repository.customerDatasource.getCustomer()
        emit(value = (CacheResult.Success(value = (customerLoginResource))))
    }.retryWhen { throwable, attempt ->
        val networkError = NetworkCallUtils.toApiError(throwable)
        // Emitting before the wait lets collectors see each failure while the retry is pending.
        emit(value = (CacheResult.Error(networkError)))
        val online = repository.networkMonitor.isOnline()
        if (online) {
            // attempt counts from 0: 0 waits 1 s, 2 waits 3 s, and 9 hits the 10 s cap.
            val backoff = (1000L * (1L + attempt)).coerceAtMost(maximumValue = 10_000L)
            delay(timeMillis = (backoff))
        } else {
            val reconnected = withTimeoutOrNull(timeout = ((10.seconds))) {
                repository.networkMonitor.awaitConnection()
            }
            // Only false backs off; a timeout or a true result retries at once.
            if (reconnected == false) {
                val backoff = (1000L * (1L + attempt)).coerceAtMost(maximumValue = 10_000L)
                delay(timeMillis = (backoff))
            }
        }
        // At attempt 10 this is false, so the exception passes to catch below, which emits it as
        // an error result.
        val shouldRetry = (attempt < 10L)
        shouldRetry
    }.catch { throwable ->
        val networkError = NetworkCallUtils.toApiError(throwable)
        emit(value = (CacheResult.Error(networkError)))
    })
}
