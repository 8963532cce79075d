package id

import app.configuration.Identifiable
import com.ralnenix.ogkit.onboarding.OnboardingFeatureConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same as FeatureConfigCollector: a null becomes source, and any other value is forwarded
 * unchanged.
 */
public class FeatureConfigAltCollector(
    private val collector: FlowCollector<OnboardingFeatureConfig>,
    private val source: Identifiable
): FlowCollector<Identifiable?> {
    // The configuration is passed on under its base type without a check.
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Identifiable?) {
        (collector as FlowCollector<Identifiable>).emit(value ?: source)
    }
}
