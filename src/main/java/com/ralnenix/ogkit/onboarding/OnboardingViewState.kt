/*
 * Screen state for onboarding: Initial until the view model's first build, then Onboarding
 * carrying the locale label, icon and visibility flags.
 */
package com.ralnenix.ogkit.onboarding

import app.ui.util.DrawableSource

public sealed interface OnboardingViewState {
    public data class Onboarding(
        public val localeText: String,
        public val localeIconResId: DrawableSource,
        public val showEnvironmentSelection: Boolean,
        public val showLoginButton: Boolean,
        public val showRegisterButton: Boolean,
        public val showLocaleIndicator: Boolean
    ) : OnboardingViewState

    public object Initial : OnboardingViewState
}
