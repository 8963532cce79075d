/*
 * A no-argument callback that sends OnboardingEvent.Skip to the onboarding params when invoked.
 */
package app.onboarding

import com.ralnenix.ogkit.onboarding.OnboardingEvent

class OnboardingCompleteAction(
    private val onboarding: OnboardingParams
): Function0<Unit> {

    override fun invoke() {
        onboarding.onEvent(OnboardingEvent.Skip)
    }
}
