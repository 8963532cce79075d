package app.config

import androidx.datastore.core.CorruptionException
import com.ralnenix.ogkit.onboarding.OnboardingState

/**
 * Provides the default onboarding state when DataStore is corrupt.
 */
class OnboardingStateSupplier(private val state: OnboardingState) : (CorruptionException) -> OnboardingState {
    /**
     * Every corruption yields the state given at construction; the exception is ignored.
     */
    override fun invoke(it: CorruptionException) = state
}
