package id

import androidx.datastore.core.DataStore
import com.ralnenix.ogkit.onboarding.OnboardingState
import kotlinx.coroutines.flow.firstOrNull

/**
 * Repository for onboarding state.
 *
 * @param storage the used local storage.
 */
public class OnboardingRepository(
    val storage: DataStore<OnboardingState>
) {

    /**
     * Is onboarding supposed to be displayed?
     */
    public suspend fun shouldDisplayOnboarding(): Boolean =
        storage.data.firstOrNull()?.onboardingHandled?.not() ?: true

}
