/*
 * Turns the inbox config flow into a Boolean flow of its isEnabled value. Nothing runs until
 * collection; each collector collects the source once, and values arrive in the source's order,
 * repeats included.
 */
package ralvirex.ui

import app.config.flow.InboxConfigFlow
import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedInboxEnabledFlow(
    private val source: InboxConfigFlow,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InboxEnabledCollector(collector))
    }

    private class InboxEnabledCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<InboxFeatureConfig> {
        /**
         * Each config is forwarded at once as its isEnabled flag, with no buffering or filtering.
         */
        override suspend fun emit(inboxFeatureConfig: InboxFeatureConfig) {
            collector.emit(inboxFeatureConfig.isEnabled)
        }
    }
}
