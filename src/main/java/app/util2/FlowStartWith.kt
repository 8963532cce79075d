package app.util2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

/** Emits [value] first, then what the flow emits. */
fun <T> Flow<T>.startWith(value: T): Flow<T> = onStart { emit(value) }
