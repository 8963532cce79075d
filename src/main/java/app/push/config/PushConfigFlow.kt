/*
 * Exposes a ConfigFlow as a flow of push feature configurations. Each value from source goes
 * downstream, with fallback substituted whenever source emits null.
 */
package app.push.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PushConfigFlow(
    private val source: ConfigFlow,
    private val fallback: Identifiable,
) : Flow<PushFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<PushFeatureConfiguration>) {
        // Generics are erased, so the element type goes unchecked; source values and fallback must
        // really be PushFeatureConfiguration.
        @Suppress("UNCHECKED_CAST")
        source.collect(PushConfigCollector(collector as FlowCollector<Identifiable>, fallback))
    }

    class PushConfigCollector(
        private val collector: FlowCollector<Identifiable>,
        private val fallback: Identifiable,
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(value: Identifiable?) {
            // A null becomes fallback, while a non-null value X passes through as X.
            collector.emit(value ?: fallback)
        }
    }
}
