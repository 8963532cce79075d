package id

import app.configuration.Identifiable
import com.ralnenix.ogkit.onboarding.OnboardingFeatureConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Substitutes source for every null value, so downstream never sees null; non-null values pass
 * through unchanged.
 */
public class FeatureConfigCollector(
    private val collector: FlowCollector<OnboardingFeatureConfig>,
    private val source: Identifiable
): FlowCollector<Identifiable?> {
    // The configuration is passed on under its base type without a check.
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Identifiable?) {
        (collector as FlowCollector<Identifiable>).emit(value ?: source)
    }
}
