/*
 * Adapts a flow of nullable configurations into a flow of WebFeatureConfiguration, replacing each
 * null with the default.
 */
package web

import app.configuration.Identifiable
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WebConfigFlow(
    @JvmField val configFlow: Flow<Identifiable?>,
    @JvmField val defaultConfig: Identifiable
) : Flow<WebFeatureConfiguration> {

    override suspend fun collect(collector: FlowCollector<WebFeatureConfiguration>) {
        configFlow.collect(ConfigCollector(collector, defaultConfig))
    }

    private class ConfigCollector<T>(
        @JvmField val collector: FlowCollector<T>,
        @JvmField val defaultConfig: Identifiable
    ) : FlowCollector<Identifiable?> {

        /**
         * Each upstream item is emitted once, in order, with null turned into defaultConfig before
         * the cast.
         */
        override suspend fun emit(value: Identifiable?) =
            collector.emit((value ?: defaultConfig) as T)
    }
}
