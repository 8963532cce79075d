/*
 * Turns a flow of optional configuration values into a flow of WebFeatureConfiguration. Each null
 * becomes defaultConfig. A value of another type throws ClassCastException when it reaches the
 * emit.
 */
package app.checkout.nav

import app.configuration.Identifiable
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WebConfigFlow(
        private val source: Flow<Identifiable?>,
        private val defaultConfig: Identifiable,
) : Flow<WebFeatureConfiguration> {

    override suspend fun collect(collector: FlowCollector<WebFeatureConfiguration>) = source.collect { config1 ->
        val result = config1 ?: defaultConfig
        collector.emit(result as WebFeatureConfiguration)
    }
}
