/*
 * Builds an OnboardingSplashContributor from the onboarding repository and a FeatureConfigFlow
 * over the OnboardingFeatureConfig setting read from ConfigurationRepository.
 */
package com.ralnenix.ogkit.onboarding

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import id.FeatureConfigFlow
import id.OnboardingRepository
import id.OnboardingSplashContributor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs

object OnboardingServiceDefinition : (Scope, ParametersHolder) -> OnboardingSplashContributor {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnboardingSplashContributor {
        val repository: OnboardingRepository = scope.get()
        val configRepository: ConfigurationRepository = scope.get()
        // The identifier registered for OnboardingFeatureConfig selects the setting, and the
        // serializer decodes it into that type; OnboardingViewModelDefinition reads the same
        // setting but wraps it in FeatureConfigFlowAlt.
        val identifier = FeatureConfigs.get(OnboardingFeatureConfig::class)
        val config = configRepository.getSetting(
            identifier.identifier,
            OnboardingFeatureConfig.serializer()
        )
        val configFlow = FeatureConfigFlow(config, identifier)
        return OnboardingSplashContributor(repository, configFlow)
    }
}
