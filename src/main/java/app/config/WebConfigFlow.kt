/*
 * Maps a config flow to a Flow of WebFeatureConfiguration, replacing each null emission with
 * defaultConfig.
 */
package app.config

import com.ralnenix.ogkit.web.WebFeatureConfiguration

import app.configuration.ConfigFlow as FeatureConfigFlow
import app.configuration.Identifiable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WebConfigFlow(
    flow: FeatureConfigFlow,
    private val defaultConfig: Identifiable
) : Flow<WebFeatureConfiguration> {
    private val flow: Flow<Identifiable?> = flow

    /**
     * Each collect call collects the source again through WebConfigFlowCollector, which applies
     * the default.
     */
    override suspend fun collect(collector: FlowCollector<WebFeatureConfiguration>) =
        flow.collect(WebConfigFlowCollector(collector, defaultConfig))
}
