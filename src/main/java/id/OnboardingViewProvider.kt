/*
 * Maps the view model's current environment locale to a flag resource id, reading the state's
 * latest value on every call.
 */
package id

import android.content.Context
import com.ralnenix.ogkit.onboarding.OnboardingViewModel
import app.ui.util.getFlagResourceId

public class OnboardingViewProvider(
    private val onboardingComponent: OnboardingViewModel
): (Context) -> Int {
    override operator fun invoke(context: Context): Int =
        context.getFlagResourceId(onboardingComponent.environmentState.value.locale)

}
