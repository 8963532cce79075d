package app.config

import app.configuration.Identifiable
import kotlinx.coroutines.flow.FlowCollector

/**
 * Copies remote values and replaces null with local config.
 */
class WebConfigCollector<T>(
    private val collector: FlowCollector<T>,
    private val local: Identifiable
) : FlowCollector<Any?> {
    /**
     * A non-null value that is not Identifiable throws ClassCastException; the cast to T is
     * unchecked.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(((value as Identifiable?) ?: local) as T)
    }
}
