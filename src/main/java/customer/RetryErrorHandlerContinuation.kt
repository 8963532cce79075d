/*
 * Converts a thrown error into a network error and emits whatever the given handler maps it to,
 * without retrying.
 */
package customer

import app.session.NetworkCallUtils
import cache.NetworkError
import kotlinx.coroutines.flow.FlowCollector

private suspend fun <T> FlowCollector<T>.RetryErrorHandlerContinuation(
    throwable: Throwable,
    networkErrorHandlerFunction: (NetworkError) -> T,
) {
    val networkError = NetworkCallUtils.toApiError(throwable)
    emit(value = (networkErrorHandlerFunction(networkError)))
}
