/*
 * Does the same null-to-default substitution through DefaultConfigCollectorB, with an unchecked
 * cast, so values and the default must be AppUpdateFeatureConfiguration.
 */
package appupdate

import app.configuration.Identifiable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultConfigFlowB(
    private val upstream: Flow<Identifiable?>,
    private val defaultConfig: Identifiable,
) : Flow<AppUpdateFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<AppUpdateFeatureConfiguration>) =
        upstream.collect(DefaultConfigCollectorB(collector, defaultConfig))
}
