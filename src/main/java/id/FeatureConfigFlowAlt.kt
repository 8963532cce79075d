package id

import app.configuration.Identifiable
import com.ralnenix.ogkit.onboarding.OnboardingFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of onboarding feature configurations that falls back to [source]
 * whenever [flow] emits null.
 */
public class FeatureConfigFlowAlt(
    val flow: Flow<Identifiable?>,
    val source: Identifiable
): Flow<OnboardingFeatureConfig> {

    /**
     * Behaves like FeatureConfigFlow; the expression body returns whatever flow.collect returns.
     */
    override suspend fun collect(collector: FlowCollector<OnboardingFeatureConfig>) =
        flow.collect(FeatureConfigAltCollector(collector, source))

}
