/*
 * Collecting this flow collects source through a wrapper that forwards every configuration
 * downstream, replacing each null with the fallback given at construction.
 */
package app.push.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PushConfigFlowAlt(
    private val source: ConfigFlow,
    private val fallback: Identifiable
) : Flow<PushFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<PushFeatureConfiguration>) {
        // The unchecked cast leans on erasure; the collector later expects
        // PushFeatureConfiguration, so every emitted value and fallback must be one.
        @Suppress("UNCHECKED_CAST")
        source.collect(PushConfigAltCollector(collector as FlowCollector<Identifiable>, fallback))
    }

    class PushConfigAltCollector(
        private val collector: FlowCollector<Identifiable>,
        private val fallback: Identifiable
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(value: Identifiable?) {
            // The downstream collector never sees null: for example, source emitting null, A
            // yields fallback, A.
            collector.emit(value ?: fallback)
        }
    }
}
