/*
 * Exposes a ConfigFlow as a flow of SearchFeatureConfiguration. collect routes source's values
 * through Collector, which emits each one downstream, or defaultValue when the value is null,
 * casting it to the requested type.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchConfigFlow2(private val source: ConfigFlow, private val defaultValue: Identifiable) : Flow<SearchFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<SearchFeatureConfiguration>) {
        source.collect(SearchConfigFlow2.Collector(collector, defaultValue))
    }

    private class Collector<T>(
        private val collector: FlowCollector<T>,
        private val defaultValue: Identifiable
    ): FlowCollector<Identifiable?> {
        /**
         * T is erased, so this cast performs no runtime check.
         */
        override suspend fun emit(value: Identifiable?) {
            // A missing configuration falls back to the default one
            collector.emit((value ?: defaultValue) as T)
        }
    }
}
