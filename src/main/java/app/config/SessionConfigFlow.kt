/*
 * Wraps a config flow as a Flow of SessionProviderFeatureConfig, emitting defaultConfig for each
 * null value.
 */
package app.config

import app.configuration.ConfigFlow
import app.configuration.Identifiable

import de.fenmenia.nga.base.network.SessionProviderFeatureConfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionConfigFlow(
    flow: ConfigFlow,
    private val defaultConfig: Identifiable
) : Flow<SessionProviderFeatureConfig> {
    /**
     * The ConfigFlow is held as a Flow of nullable Identifiable, the type its collector accepts.
     */
    private val flow: Flow<Identifiable?> = flow

    override suspend fun collect(collector: FlowCollector<SessionProviderFeatureConfig>) =
        flow.collect(SessionConfigFlowCollector(collector, defaultConfig))
}
