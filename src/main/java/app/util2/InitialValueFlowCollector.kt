package app.util2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector]-extension that first emits an [initialValue] and then
 * re-emits all the values in the given [flow].
 */
suspend fun <T> FlowCollector<T>.withInitialValue(initialValue: T, flow: Flow<T>)
{
    // The initial value is emitted before collection starts, so collectors always receive it
    // first.
    emit(initialValue)
    flow.collect { emit(it) }
}
