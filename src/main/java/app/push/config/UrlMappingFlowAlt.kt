/*
 * Adapts a ConfigFlow into a flow of URL mapping configurations; each collection wraps the
 * downstream collector so that null emissions arrive as fallback.
 */
package app.push.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UrlMappingFlowAlt(
    private val source: ConfigFlow,
    private val fallback: Identifiable
) : Flow<UrlMappingFeatureConfig> {
    override suspend fun collect(collector: FlowCollector<UrlMappingFeatureConfig>) {
        // Erasure lets the collector pass as FlowCollector<Identifiable>; its consumer still needs
        // UrlMappingFeatureConfig values, including fallback.
        @Suppress("UNCHECKED_CAST")
        source.collect(UrlMappingAltCollector(collector as FlowCollector<Identifiable>, fallback))
    }

    class UrlMappingAltCollector(
        private val collector: FlowCollector<Identifiable>,
        private val fallback: Identifiable
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(value: Identifiable?) {
            // Emitting null, then B, downstream yields fallback, then B, with no other change.
            collector.emit(value ?: fallback)
        }
    }
}
