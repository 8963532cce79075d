package com.ralnenix.ogkit.push

import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import kotlin.reflect.full.createInstance
import push.optin.EvnoNoRepository
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import app.push.optin.EvnoNoNavArgs
import app.push.optin.EvnoNoViewModel
import app.push.config.PushConfigFlowAlt
import app.push.config.UrlMappingFlow

/**
 * Builds the opt-in view model. The caller must pass a EvnoNoNavArgs.OptInType parameter, or
 * resolution fails with DefinitionParameterException. Both feature defaults come from the global
 * container and must implement Identifiable, or the cast throws. Each identifier selects the
 * stored configuration that is observed.
 */
internal val PushViewModelDefinition: Scope.(ParametersHolder) -> EvnoNoViewModel =
    { parameters ->
        val repo = get<EvnoNoRepository>()
        val navigator = get<UrlNavigator>()
        val tracking = get<TrackingService>()
        val optInType = parameters.getOrNull<EvnoNoNavArgs.OptInType>()
            ?: throw DefinitionParameterException("No value found for type '${EvnoNoNavArgs.OptInType::class.getFullName()}'")
        val urlMappingRepository = get<ConfigurationRepository>()
        val urlMappingDefault = UrlMappingFeatureConfig::class.createInstance() as Identifiable
        val config = UrlMappingFlow(
            urlMappingRepository.observe(urlMappingDefault.identifier, UrlMappingFeatureConfig.serializer()),
            urlMappingDefault
        )
        val pushRepository = get<ConfigurationRepository>()
        val pushDefault = PushFeatureConfiguration::class.createInstance() as Identifiable
        val cfg = PushConfigFlowAlt(
            pushRepository.observe(pushDefault.identifier, PushFeatureConfiguration.serializer()),
            pushDefault
        )
        EvnoNoViewModel(repo, navigator, tracking, optInType, config, cfg)
    }
