/*
 * Exposes a config flow as a Flow of CheckoutFeatureConfig, emitting defaultConfig wherever the
 * source emits null.
 */
package app.config

import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig

import app.configuration.ConfigFlow as FeatureConfigFlow
import app.configuration.Identifiable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckoutConfigFlow(
    flow: FeatureConfigFlow,
    private val defaultConfig: Identifiable
) : Flow<CheckoutFeatureConfig> {
    private val flow: Flow<Identifiable?> = flow

    /**
     * Each collect call collects the source anew through a collector that swaps null for the
     * default.
     */
    override suspend fun collect(collector: FlowCollector<CheckoutFeatureConfig>) =
        flow.collect(CheckoutConfigFlowCollector(collector, defaultConfig))
}
