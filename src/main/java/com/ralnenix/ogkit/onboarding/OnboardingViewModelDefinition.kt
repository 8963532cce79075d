/*
 * Resolves the view model's seven collaborators from the scope, builds its feature-config flow and
 * calls the internal constructor, which is reachable here because both are in the same module.
 */
package com.ralnenix.ogkit.onboarding

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentListProvider
import environment.EnvironmentRepository
import environment.SystemLocaleEnvironmentMapping
import id.FeatureConfigFlowAlt
import id.OnboardingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import splash.SplashConfig
import ui.FeatureConfigs

internal object OnboardingViewModelDefinition : (Scope, ParametersHolder) -> OnboardingViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnboardingViewModel {
        val environmentRepository: EnvironmentRepository = scope.get()
        val environmentsProvider: EnvironmentListProvider = scope.get()
        val onboardingRepository: OnboardingRepository = scope.get()
        val splashConfigs: SplashConfig = scope.get()
        val trackingService: TrackingService = scope.get()
        val systemLocaleEnvironmentMapping: SystemLocaleEnvironmentMapping = scope.get()
        val configRepository: ConfigurationRepository = scope.get()
        // FeatureConfigs maps OnboardingFeatureConfig to its setting identifier; the setting is
        // decoded with the type's serializer and wrapped in FeatureConfigFlowAlt, unlike the
        // FeatureConfigFlow built for the splash contributor.
        val identifier = FeatureConfigs.get(OnboardingFeatureConfig::class)

        val config = configRepository.getSetting(
            identifier.identifier,
            OnboardingFeatureConfig.serializer()
        )
        val configFlow = FeatureConfigFlowAlt(config, identifier)

        // Named arguments bind splashConfigs to splashConfig and trackingService to
        // trackingDealer.
        return OnboardingViewModel(
            environmentRepository = environmentRepository,
            environmentsProvider = environmentsProvider,
            onboardingRepository = onboardingRepository,
            splashConfig = splashConfigs,
            trackingDealer = trackingService,
            systemLocaleEnvironmentMapping = systemLocaleEnvironmentMapping,
            featureConfigFlow = configFlow
        )
    }
}
