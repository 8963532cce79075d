/*
 * Adapts the untyped ConfigFlow into a Flow of FenmeniaWebFeatureConfig. Its collect hands the
 * downstream collector to the remote flow, wrapped in a FenmeniaWebConfigCollector that casts each
 * value.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import de.fenmenia.nga.web.FenmeniaWebFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams [FenmeniaWebFeatureConfig] values and falls back to local config when remote emits null.
 */
class FenmeniaWebConfigFlow(
    private val remote: ConfigFlow,
    private val local: Identifiable
) : Flow<FenmeniaWebFeatureConfig> {
    override suspend fun collect(
        collector: FlowCollector<FenmeniaWebFeatureConfig>
    ) {
        // Each collect call builds a new wrapper, and only local is shared between collectors.
        remote.collect(
            FenmeniaWebConfigCollector(
                collector = collector,
                local = local
            )
        )
    }
}
