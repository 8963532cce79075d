/*
 * Turns the untyped ConfigFlow into a Flow of UrlMappingFeatureConfig. It passes the downstream
 * collector to remote.collect inside a UrlMappingConfigCollector, which casts each value.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams [UrlMappingFeatureConfig] values and falls back to local config when remote emits null.
 */
class UrlMappingConfigFlow2(
    private val remote: ConfigFlow,
    private val local: Identifiable
) : Flow<UrlMappingFeatureConfig> {
    override suspend fun collect(
        collector: FlowCollector<UrlMappingFeatureConfig>
    ) {
        // For example, if remote emits null and then a config object, the collector receives local
        // first and then that object.
        remote.collect(
            UrlMappingConfigCollector(
                collector = collector,
                local = local
            )
        )
    }
}
