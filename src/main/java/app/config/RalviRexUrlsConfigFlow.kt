/*
 * Turns the untyped ConfigFlow into a Flow of RalviRexUrlsFeatureConfig. It passes the downstream
 * collector to remote.collect inside a RalviRexUrlsConfigCollector, which casts each value.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams [RalviRexUrlsFeatureConfig] values and falls back to local config when remote emits null.
 */
class RalviRexUrlsConfigFlow(
    private val remote: ConfigFlow,
    private val local: Identifiable
) : Flow<RalviRexUrlsFeatureConfig> {
    override suspend fun collect(
        collector: FlowCollector<RalviRexUrlsFeatureConfig>
    ) {
        // Every collect call gets its own wrapper, and only the local fallback object is shared
        // between collectors.
        remote.collect(
            RalviRexUrlsConfigCollector(
                collector = collector,
                local = local
            )
        )
    }
}
