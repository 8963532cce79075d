/*
 * Wraps a nullable Identifiable stream as a RalviRexUrlsFeatureConfig flow, relaying each value in
 * arrival order and emitting the default instead of null.
 */
package app.config.flow

import app.configuration.Identifiable
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UrlsConfigStateFlow(
    private val source: Flow<Identifiable?>,
    private val defaultConfig: Identifiable,
) : Flow<RalviRexUrlsFeatureConfig> {
    override suspend fun collect(collector: FlowCollector<RalviRexUrlsFeatureConfig>) {
        // Each collect subscribes to source again, and each emission waits until the downstream
        // collector returns.
        source.collect { config ->
            // Falls back to the default configuration when no value is present
            @Suppress("UNCHECKED_CAST")
            (collector as FlowCollector<Identifiable>).emit(config ?: defaultConfig)
        }
    }
}
