/*
 * Turns the untyped ConfigFlow into a Flow of WebFeatureConfiguration. It passes the downstream
 * collector to remote.collect inside a WebConfigCollector, which casts each value.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams [WebFeatureConfiguration] values and falls back to local config when remote emits null.
 */
class WebConfigFlow2(
    private val remote: ConfigFlow,
    private val local: Identifiable
) : Flow<WebFeatureConfiguration> {
    override suspend fun collect(
        collector: FlowCollector<WebFeatureConfiguration>
    ) {
        // The wrapper's cast to the element type is erased, so the downstream collector receives
        // whatever Identifiable arrives.
        remote.collect(
            WebConfigCollector(
                collector = collector,
                local = local
            )
        )
    }
}
