/*
 * A serializable record of whether onboarding has already been handled.
 */
package com.ralnenix.ogkit.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingState(
    val onboardingHandled: Boolean,
)
