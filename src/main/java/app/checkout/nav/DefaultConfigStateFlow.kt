/*
 * Re-emits source as CheckoutFeatureConfig values. Nulls become defaultConfig, so downstream never
 * sees null. Any value that is not a CheckoutFeatureConfig throws ClassCastException at the cast.
 */
package app.checkout.nav

import app.configuration.Identifiable
import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultConfigStateFlow(
        private val source: Flow<Identifiable?>,
        private val defaultConfig: Identifiable,
) : Flow<CheckoutFeatureConfig> {

    override suspend fun collect(collector: FlowCollector<CheckoutFeatureConfig>) = source.collect { config1 ->
        val result = config1 ?: defaultConfig
        collector.emit(result as CheckoutFeatureConfig)
    }
}
