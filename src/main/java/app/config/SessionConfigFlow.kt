package app.config

import configuration.FeatureConfigFlow
import app.configuration.Identifiable

import de.fenmenia.nga.base.network.SessionProviderFeatureConfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionConfigFlow(
    flow: FeatureConfigFlow,
    private val defaultConfig: Identifiable
) : Flow<SessionProviderFeatureConfig> {
    private val flow: Flow<Identifiable?> = flow

    /**
     * Upstream nulls become the default config; every value is cast unchecked to the session
     * config type.
     */
    override suspend fun collect(collector: FlowCollector<SessionProviderFeatureConfig>) =
        flow.collect(SessionConfigFlowCollector(collector, defaultConfig))
}
