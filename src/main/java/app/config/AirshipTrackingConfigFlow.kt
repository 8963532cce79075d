/*
 * Turns a ConfigFlow into a flow of AirshipTrackingFeatureConfig. Collecting it collects source
 * through the nested Collector, which forwards every emitted value downstream, with defaultValue
 * replacing null. Nothing is cached, so each collect call collects source again.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable
import de.fenmenia.nga.base.tracking.AirshipTrackingFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AirshipTrackingConfigFlow(private val source: ConfigFlow, private val defaultValue: Identifiable) : Flow<AirshipTrackingFeatureConfig> {
    override suspend fun collect(collector: FlowCollector<AirshipTrackingFeatureConfig>) {
        source.collect(AirshipTrackingConfigFlow.Collector(collector, defaultValue))
    }

    private class Collector<T>(
        private val collector: FlowCollector<T>,
        private val defaultValue: Identifiable
    ): FlowCollector<Identifiable?> {
        /**
         * T is erased, so this cast makes no type test here.
         */
        override suspend fun emit(value: Identifiable?) {
            // A missing configuration falls back to the default one
            collector.emit((value ?: defaultValue) as T)
        }
    }
}
