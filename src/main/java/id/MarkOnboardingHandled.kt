package id

import com.ralnenix.ogkit.onboarding.OnboardingState

/**
 * Use case for marking onboarding as handled.
 */
public class MarkOnboardingHandled : suspend (OnboardingState) -> OnboardingState {

    /**
     * Creates a new onboarding state marked as handled.
     *
     * @param state the current state, which is not used.
     * @return the state marked as handled.
     */
    override suspend operator fun invoke(state: OnboardingState): OnboardingState =
        OnboardingState(true)

}
