/*
 * Turns a stream of call center feature configs into a stream of nullable call center entries,
 * with one output for each upstream value. collect wraps the downstream collector in a private
 * collector that filters and maps each config as it arrives, so nothing runs until this flow is
 * collected.
 */
package ralvirex.ui

import de.fenmenia.nga.ralvirex.data.CallCenterFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps [CallCenterFeatureConfig] to [RalviRexViewModel.CallCenter], or to null unless the call center
 * is enabled and both [CallCenterFeatureConfig.displayText] and [CallCenterFeatureConfig.tel] are set.
 */
internal class CallCenterConfigFlow(
    private val upstream: Flow<CallCenterFeatureConfig>
) : Flow<RalviRexViewModel.CallCenter?> {

    override suspend fun collect(collector: FlowCollector<RalviRexViewModel.CallCenter?>) {
        upstream.collect(CallCenterConfigCollector(collector))
    }

    private class CallCenterConfigCollector(
        private val collector: FlowCollector<RalviRexViewModel.CallCenter?>
    ) : FlowCollector<CallCenterFeatureConfig> {
        override suspend fun emit(value: CallCenterFeatureConfig) {
            collector.emit(
                value.takeIf { config ->
                    config.isEnabled &&
                            config.displayText.isNullOrBlank().not() &&
                            config.tel.isNullOrBlank().not()
                }?.run {
                    // tel must be non-blank to pass the check but is not copied into the entry;
                    // displayText becomes numberDisplay, and its !! cannot throw because the check
                    // already rejected null.
                    RalviRexViewModel.CallCenter(
                        numberDisplay = displayText!!,
                        openingHours = openingHours,
                        feesInformation = feesInformation,
                    )
                }
            )
        }
    }
}
