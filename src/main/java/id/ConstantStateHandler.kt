/*
 * Recovers from a corrupt onboarding store by returning, for every exception, the one state given
 * at construction.
 */
package id

import androidx.datastore.core.CorruptionException
import com.ralnenix.ogkit.onboarding.OnboardingState

public class ConstantStateHandler(
    val state: OnboardingState
): (CorruptionException) -> OnboardingState {

    override fun invoke(it: CorruptionException): OnboardingState {
        return state
    }
}
