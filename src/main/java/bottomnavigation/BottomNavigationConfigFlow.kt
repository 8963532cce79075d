/*
 * Turns a flow of nullable bottom navigation configs into a flow that emits a config for every
 * upstream value, substituting the fallback wherever upstream emits null.
 */
package bottomnavigation

import com.ralnenix.ogkit.bottomNavigation.BottomNavigationFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BottomNavigationConfigFlow(
    private val configFlow: Flow<BottomNavigationFeatureConfig?>,
    private val fallbackConfig: BottomNavigationFeatureConfig,
) : Flow<BottomNavigationFeatureConfig> {
    // Missing upstream values are replaced by the fallback config.
    override suspend fun collect(
        collector: FlowCollector<BottomNavigationFeatureConfig>,
    ): Unit = configFlow.collect {
        // Emitting inside the upstream collect keeps a one-to-one mapping, and upstream errors or
        // cancellation reach the collector unchanged.
        collector.emit(it ?: fallbackConfig)
    }
}
