/*
 * Turns the untyped ConfigFlow into a Flow of NativeGalleryFeatureConfig. It passes the downstream
 * collector to remote.collect inside a NativeGalleryConfigCollector.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import de.fenmenia.nga.web.NativeGalleryFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams [NativeGalleryFeatureConfig] values and falls back to local config when remote emits null.
 */
class NativeGalleryConfigFlow(
    private val remote: ConfigFlow,
    private val local: Identifiable
) : Flow<NativeGalleryFeatureConfig> {
    override suspend fun collect(
        collector: FlowCollector<NativeGalleryFeatureConfig>
    ) {
        // Each remote value is first cast to Identifiable, so a non-null value of another type
        // throws ClassCastException out of this call.
        remote.collect(
            NativeGalleryConfigCollector(
                collector = collector,
                local = local
            )
        )
    }
}
