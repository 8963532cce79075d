/*
 * Presents a config flow as a Flow of UrlMappingFeatureConfig, substituting defaultConfig whenever
 * the source emits null.
 */
package app.config

import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig

import app.configuration.ConfigFlow as FeatureConfigFlow
import app.configuration.Identifiable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UrlMappingConfigFlow(
    flow: FeatureConfigFlow,
    private val defaultConfig: Identifiable
) : Flow<UrlMappingFeatureConfig> {
    private val flow: Flow<Identifiable?> = flow

    /**
     * Each collection restarts the source flow and forwards values through the collector that
     * applies the default.
     */
    override suspend fun collect(collector: FlowCollector<UrlMappingFeatureConfig>) =
        flow.collect(UrlMappingConfigFlowCollector(collector, defaultConfig))
}
