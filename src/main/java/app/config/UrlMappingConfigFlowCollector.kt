package app.config

import app.configuration.Identifiable

import kotlinx.coroutines.flow.FlowCollector

/**
 * T is erased, so the cast checks nothing here; wrong types fail downstream.
 */
class UrlMappingConfigFlowCollector<T>(
    private val collector: FlowCollector<T>,
    private val defaultConfig: Identifiable
) : FlowCollector<Identifiable?> {

    // A missing config falls back to the default one
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Identifiable?) =
        collector.emit((value ?: defaultConfig) as T)
}
