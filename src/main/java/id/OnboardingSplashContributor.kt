/*
 * Decides at splash time whether onboarding takes over app start. It reads the first feature
 * configuration, then asks the repository whether onboarding still needs showing. Only when both
 * checks pass does it veto the regular start, naming the onboarding activity as target with
 * initial-onboarding priority.
 */
package id

import com.ralnenix.ogkit.onboarding.OnboardingActivity
import com.ralnenix.ogkit.onboarding.OnboardingFeatureConfig
import com.ralnenix.ogkit.splash.SplashContributor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.util2.FutureIntent

/**
 * Splash contributor for onboarding splash.
 *
 * @param onboardingRepository the repository interacting with onboarding state.
 */
public class OnboardingSplashContributor(
    private val onboardingRepository: OnboardingRepository,
    private val featureConfigFlow: Flow<OnboardingFeatureConfig>
): SplashContributor {

    override suspend fun getResult(): SplashContributor.Outcome {
        // first() suspends until the configuration flow emits once, and throws
        // NoSuchElementException if the flow completes without emitting.
        val featureConfig = featureConfigFlow.first()
        return when {
            // A disabled feature returns early, so the stored state is never read.
            !featureConfig.isEnabled -> SplashContributor.Outcome.Proceed
            !onboardingRepository.shouldDisplayOnboarding()-> SplashContributor.Outcome.Proceed
            else -> SplashContributor.Outcome.VetoRegularAppStart(
                target = SplashContributor.Target.ActivityTarget(
                    futureIntent = FutureIntent(OnboardingActivity::class.java)
                ),
                priority = SplashContributor.Priority.INITIAL_ONBOARDING
            )
        }
    }

}
