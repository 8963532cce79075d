/*
 * Turns a config flow into a Flow of CheckoutFeatureConfig, with defaultConfig standing in for any
 * null value.
 */
package app.config

import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig

import app.configuration.ConfigFlow as FeatureConfigFlow
import app.configuration.Identifiable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckoutConfigFlowAlt(
    flow: FeatureConfigFlow,
    private val defaultConfig: Identifiable
) : Flow<CheckoutFeatureConfig> {
    private val flow: Flow<Identifiable?> = flow

    /**
     * Every collection runs the source flow again, passing each value through
     * CheckoutConfigFlowAltCollector for the null fallback.
     */
    override suspend fun collect(collector: FlowCollector<CheckoutFeatureConfig>) =
        flow.collect(CheckoutConfigFlowAltCollector(collector, defaultConfig))

}
