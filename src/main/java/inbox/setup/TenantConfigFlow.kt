package inbox.setup

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.configuration.Identifiable

/**
 * Flow that provides the feature config. If a tenant config for the feature is available, it will be used, otherwise a fallback config will be used.
 */
internal class TenantConfigFlow(
    private val source: Flow<Identifiable?>,
    private val feature: Identifiable
) : Flow<InboxFeatureConfig> {
    /**
     * Each source value is forwarded; null is replaced by the fallback feature.
     */
    override suspend fun collect(
        collector: FlowCollector<InboxFeatureConfig>
    ) {
        source.collect(
            TenantConfigCollector(collector, feature)
        )
    }

    private class TenantConfigCollector<T>(
        private val delegate: FlowCollector<T>,
        private val feature: Identifiable
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(
            value: Identifiable?
        ) {
            // T is erased, so this cast checks nothing here; a value that isn't InboxFeatureConfig
            // fails only where the collector uses it.
            @Suppress("UNCHECKED_CAST")
            delegate.emit(
                (value ?: feature) as T
            )
        }
    }
}
