/*
 * Gives downstream collectors a non-null push feature configuration stream. Every null from the
 * optional source is replaced by the preset fallback, and any other value passes through as is.
 */
package app.push.config

import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FallbackConfigFlow(
    private val configSource: Flow<PushFeatureConfiguration?>,
    private val fallback: PushFeatureConfiguration,
) : Flow<PushFeatureConfiguration> {

    /**
     * Wraps the caller's collector for this collection only. Suspension, cancellation and errors
     * from configSource propagate to the caller unchanged.
     */
    override suspend fun collect(collector: FlowCollector<PushFeatureConfiguration>) {
        configSource.collect(
            FallbackCollector(
                downstream = collector,
                fallback = fallback,
            ),
        )
    }

    private class FallbackCollector(
        private val downstream: FlowCollector<PushFeatureConfiguration>,
        private val fallback: PushFeatureConfiguration,
    ) : FlowCollector<PushFeatureConfiguration?> {
        override suspend fun emit(value: PushFeatureConfiguration?) {
            downstream.emit(value ?: fallback)
        }
    }
}
