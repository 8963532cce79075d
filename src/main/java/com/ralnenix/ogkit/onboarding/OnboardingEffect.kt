/*
 * Declares the one-off actions the onboarding view model asks its screen to carry out.
 */
package com.ralnenix.ogkit.onboarding

import app.util2.FutureIntent

sealed interface OnboardingEffect {
    data class LaunchIntent(val futureIntent: FutureIntent<*>) : OnboardingEffect

    object Recreate : OnboardingEffect
}
