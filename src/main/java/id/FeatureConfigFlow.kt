package id

import app.configuration.Identifiable
import com.ralnenix.ogkit.onboarding.OnboardingFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of onboarding feature configurations that falls back to [source]
 * whenever [flow] emits null.
 */
public class FeatureConfigFlow(
    val flow: Flow<Identifiable?>,
    val source: Identifiable
): Flow<OnboardingFeatureConfig> {
    /**
     * Each collection starts a new collection of flow, and null values are replaced by source
     * before they reach collector.
     */
    override suspend fun collect(collector: FlowCollector<OnboardingFeatureConfig>) {
        flow.collect(FeatureConfigCollector(collector, source))
    }
}
