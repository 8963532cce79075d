package com.ralnenix.ogkit.tracking.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only those pairs to the wrapped collector whose current (second) value is not null.
 */
internal class PreviousValueFilter<T>(private val upstream: FlowCollector<Pair<T?, T?>>): FlowCollector<Pair<T?, T?>> {
    /**
     * This drops the initial Pair(null, null) that scan emits before any environment arrives.
     */
    override suspend fun emit(value: Pair<T?, T?>) {
        if (value.second != null) upstream.emit(value)
    }
}
