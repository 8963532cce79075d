/*
 * Wraps a ConfigFlow so collectors receive a SessionFeatureConfiguration (FeatureConfig is an
 * alias of the same type) for every upstream value. Each value is cast and passed on. A null value
 * is replaced by the default given at construction.
 */
package app.session

import app.configuration.ConfigFlow
import com.ralnenix.ogkit.network.SessionFeatureConfiguration
import com.ralnenix.ogkit.network.SessionFeatureConfiguration as FeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConfigStateFlow(private val upstream: ConfigFlow, private val defaultConfig: FeatureConfig) :
    Flow<SessionFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<SessionFeatureConfiguration>) {
        upstream.collect(ConfigStateCollector(collector, defaultConfig))
    }

    private class ConfigStateCollector(
        val collector: FlowCollector<SessionFeatureConfiguration>,
        val defaultConfig: FeatureConfig
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A non-null value of any other type makes this cast throw.
            val config: FeatureConfig? = value as FeatureConfig?
            collector.emit(config ?: defaultConfig)
        }
    }
}
