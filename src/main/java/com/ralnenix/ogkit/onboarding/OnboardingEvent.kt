/*
 * Lists the user and flow actions the onboarding screen sends into its view model.
 */
package com.ralnenix.ogkit.onboarding

sealed interface OnboardingEvent {
    object Continue : OnboardingEvent
    object Skip : OnboardingEvent
    object Back : OnboardingEvent

    object Restart : OnboardingEvent
    object Dismiss : OnboardingEvent
    object Finish : OnboardingEvent
}
