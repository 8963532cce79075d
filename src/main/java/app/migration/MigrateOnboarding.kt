/*
 * Copies whether onboarding was already shown into the new state, treating a missing flag as not
 * shown and ignoring existing state.
 */
package app.migration

import androidx.datastore.migrations.SharedPreferencesView
import com.ralnenix.ogkit.onboarding.OnboardingState

class MigrateOnboarding : suspend (SharedPreferencesView, OnboardingState?) -> OnboardingState {
    override suspend operator fun invoke(
        migrationState: SharedPreferencesView,
        state: OnboardingState?,
    ): OnboardingState {
        return OnboardingState(migrationState.getBoolean("DID_SHOW_ONBOARDING", false))
    }
}
