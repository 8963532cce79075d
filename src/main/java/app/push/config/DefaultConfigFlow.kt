/*
 * Turns a stream of optional push feature configurations into one that never emits null, by
 * putting the fixed fallback in place of each null element. Emissions keep their order, and
 * completion or failure of the source reaches the collector directly.
 */
package app.push.config

import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultConfigFlow(
    private val configSource: Flow<PushFeatureConfiguration?>,
    private val fallback: PushFeatureConfiguration,
) : Flow<PushFeatureConfiguration> {

    /**
     * Each call starts its own collection of configSource through a new collector. Nothing is
     * buffered or shared between callers.
     */
    override suspend fun collect(collector: FlowCollector<PushFeatureConfiguration>) {
        configSource.collect(
            DefaultCollector(
                downstream = collector,
                fallback = fallback,
            ),
        )
    }

    private class DefaultCollector(
        private val downstream: FlowCollector<PushFeatureConfiguration>,
        private val fallback: PushFeatureConfiguration,
    ) : FlowCollector<PushFeatureConfiguration?> {
        override suspend fun emit(value: PushFeatureConfiguration?) {
            downstream.emit(value ?: fallback)
        }
    }
}
