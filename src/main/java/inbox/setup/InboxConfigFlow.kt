package inbox.setup

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.configuration.Identifiable

/**
 * Flow that provides the feature config. If a tenant config for the feature is available, it will be used, otherwise a fallback config will be used.
 */
internal class InboxConfigFlow(
    private val flow: Flow<Identifiable?>,
    private val config: Identifiable
) : Flow<InboxFeatureConfig> {
    /**
     * Every upstream value is passed on, and a null one becomes config.
     */
    override suspend fun collect(
        collector: FlowCollector<InboxFeatureConfig>
    ) {
        flow.collect(
            InboxConfigCollector(collector, config)
        )
    }

    private class InboxConfigCollector<T>(
        private val delegate: FlowCollector<T>,
        private val config: Identifiable
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(
            value: Identifiable?
        ) {
            // The cast is unchecked at runtime; a wrong type surfaces only inside the delegate
            // collector.
            @Suppress("UNCHECKED_CAST")
            delegate.emit(
                (value ?: config) as T
            )
        }
    }
}
