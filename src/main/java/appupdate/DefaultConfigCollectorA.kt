package appupdate

import app.configuration.Identifiable
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream values and defaultConfig must really be T. The cast is unchecked, so a wrong type fails
 * only downstream.
 */
class DefaultConfigCollectorA<T>(
    private val collector: FlowCollector<T>,
    private val defaultConfig: Identifiable,
) : FlowCollector<Identifiable?> {
    // Emits the default configuration when no configuration is present
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Identifiable?) = collector.emit((value ?: defaultConfig) as T)
}
