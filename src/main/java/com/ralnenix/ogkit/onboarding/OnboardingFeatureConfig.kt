package com.ralnenix.ogkit.onboarding

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Feature configuration of the onboarding (first start) screen.
 * @property isEnabled whether onboarding is shown on a first start at all.
 * @property showLoginButton shows the login button.
 * @property showRegisterButton shows the register button.
 * @property login path (or absolute URL) of the login page, opened by the login button.
 * @property registration path (or absolute URL) of the registration page, opened by the register button.
 * @property identifier key under which this configuration is stored.
 */
@Serializable
data class OnboardingFeatureConfig(
    override val isEnabled: Boolean = true,
    val showLoginButton: Boolean = true,
    val showRegisterButton: Boolean = true,
    val login: String = "/login/",
    val registration: String = "/registration/",
    override val identifier: String = "onboarding",
) : Identifiable
