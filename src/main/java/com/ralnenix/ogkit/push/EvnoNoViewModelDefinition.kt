/*
 * Wires the push settings view model from resolved services and a URL-mapping configuration flow.
 * The flow observes the ConfigurationRepository entry keyed by the identifier of a freshly created
 * default, and that default instance is handed to UrlMappingFlowAlt along with it.
 */
package com.ralnenix.ogkit.push

import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import kotlin.reflect.full.createInstance
import push.optin.EvnoNoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.push.optin.PushSettingsViewModel
import app.push.config.ConfigSource
import app.push.config.UrlMappingFlowAlt

/**
 * createInstance needs UrlMappingFeatureConfig to have a constructor callable without arguments.
 * The Identifiable cast throws ClassCastException if the class does not implement that interface.
 */
internal val EvnoNoViewModelDefinition: Scope.(ParametersHolder) -> PushSettingsViewModel =
    {
        val repo = get<EvnoNoRepository>()
        val navigator = get<UrlNavigator>()
        val cfg = get<ConfigSource>()
        val tracking = get<TrackingService>()
        val configurationRepository = get<ConfigurationRepository>()
        val defaultConfig = UrlMappingFeatureConfig::class.createInstance() as Identifiable
        val config = UrlMappingFlowAlt(
            configurationRepository.observe(defaultConfig.identifier, UrlMappingFeatureConfig.serializer()),
            defaultConfig
        )
        PushSettingsViewModel(repo, navigator, cfg, tracking, config)
    }
