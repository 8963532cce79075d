/*
 * Adapts a flow of nullable Identifiable values into a Flow of DownloadFeatureConfig. Each collect
 * call collects the source through a ConfigCollector, which forwards every value downstream and
 * puts the default config in place of any null the source emits.
 */
package download

import app.configuration.Identifiable
import com.ralnenix.ogkit.download.DownloadFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConfigStateFlow(
    private val source: Flow<Identifiable?>,
    private val defaultConfig: Identifiable,
) : Flow<DownloadFeatureConfig> {
    
    override suspend fun collect(collector: FlowCollector<DownloadFeatureConfig>) {
        source.collect(ConfigCollector(collector, defaultConfig))
    }
    
    private class ConfigCollector<T>(
        private val downstream: FlowCollector<T>,
        private val defaultConfig: Identifiable,
    ) : FlowCollector<Identifiable?> {
        
        override suspend fun emit(value: Identifiable?) {
            // A null from the source becomes defaultConfig, so downstream never receives null.
            val config: Identifiable = value ?: defaultConfig
            @Suppress("UNCHECKED_CAST")
            downstream.emit(config as T)
        }
    }
}
