/*
 * Turns the untyped ConfigFlow into a Flow of SearchFeatureConfiguration. It passes the downstream
 * collector to remote.collect inside a SearchConfigCollector, which casts each value.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams [SearchFeatureConfiguration] values and falls back to local config when remote emits null.
 */
class SearchConfigFlow(
    private val remote: ConfigFlow,
    private val local: Identifiable
) : Flow<SearchFeatureConfiguration> {
    override suspend fun collect(
        collector: FlowCollector<SearchFeatureConfiguration>
    ) {
        // This suspends until remote's collect returns, and exceptions from remote or from the
        // wrapper propagate to the caller unchanged.
        remote.collect(
            SearchConfigCollector(
                collector = collector,
                local = local
            )
        )
    }
}
