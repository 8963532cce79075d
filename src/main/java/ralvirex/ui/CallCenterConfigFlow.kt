package ralvirex.ui

import de.fenmenia.nga.ralvirex.data.CallCenterFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ralvirex.ui.RalviRexViewModel.CallCenterInfo

/**
 * Maps [CallCenterFeatureConfig] to [CallCenterInfo], or to null unless the call center
 * is enabled and both [CallCenterFeatureConfig.displayText] and [CallCenterFeatureConfig.tel] are set.
 */
internal class CallCenterConfigFlow(
    private val upstream: Flow<CallCenterFeatureConfig>
) : Flow<CallCenterInfo?> {

    /**
     * Each collect starts a new collection of upstream, so nothing is cached between collectors.
     */
    override suspend fun collect(collector: FlowCollector<CallCenterInfo?>) {
        upstream.collect(CallCenterConfigCollector(collector))
    }

    private class CallCenterConfigCollector(
        private val collector: FlowCollector<CallCenterInfo?>
    ) : FlowCollector<CallCenterFeatureConfig> {
        /**
         * Every upstream value yields one emission, including null. For example, isEnabled true
         * with a blank displayText emits null, which hides any call center shown before.
         */
        override suspend fun emit(value: CallCenterFeatureConfig) {
            collector.emit(
                value.takeIf { config ->
                    config.isEnabled &&
                            config.displayText.isNullOrBlank().not() &&
                            config.tel.isNullOrBlank().not()
                }?.run {
                    CallCenterInfo(
                        number = displayText,
                        openTime = openingHours,
                        feeInformation = feesInformation,
                    )
                }
            )
        }
    }
}
