/*
 * Turns a ConfigFlow into a flow of URL mapping configurations, passing along each emitted value
 * and using fallback in place of any null.
 */
package app.push.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UrlMappingFlow(
    private val source: ConfigFlow,
    private val fallback: Identifiable,
) : Flow<UrlMappingFeatureConfig> {
    override suspend fun collect(collector: FlowCollector<UrlMappingFeatureConfig>) {
        // Casting the collector to Identifiable is unchecked, so source values and fallback must
        // actually be UrlMappingFeatureConfig instances.
        @Suppress("UNCHECKED_CAST")
        source.collect(UrlMappingCollector(collector as FlowCollector<Identifiable>, fallback))
    }

    class UrlMappingCollector(
        private val collector: FlowCollector<Identifiable>,
        private val fallback: Identifiable,
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(value: Identifiable?) {
            // Null maps to fallback; anything else is forwarded as received, one emission per
            // source value.
            collector.emit(value ?: fallback)
        }
    }
}
