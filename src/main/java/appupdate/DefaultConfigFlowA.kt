/*
 * Wraps a nullable configuration flow so that each null is replaced by the default before it
 * reaches the collector, and every collect call collects upstream again through a fresh
 * DefaultConfigCollectorA. The cast is unchecked, so upstream values and the default must really
 * be AppUpdateFeatureConfiguration.
 */
package appupdate

import app.configuration.Identifiable
import com.ralnenix.ogkit.update.AppUpdateFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultConfigFlowA(
    private val upstream: Flow<Identifiable?>,
    private val defaultConfig: Identifiable,
) : Flow<AppUpdateFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<AppUpdateFeatureConfiguration>) =
        upstream.collect(DefaultConfigCollectorA(collector, defaultConfig))
}

/**
 * The app update configuration read from [this] setting, [defaultConfig] while none is stored.
 */
fun Flow<Identifiable?>.withDefaultValue(defaultConfig: Identifiable) = DefaultConfigFlowA(this, defaultConfig)
