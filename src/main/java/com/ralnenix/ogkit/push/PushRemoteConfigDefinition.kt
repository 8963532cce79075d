package com.ralnenix.ogkit.push

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import di.KoinGlobal
import push.optin.PushSystemDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.push.config.FallbackConfigFlow
import util.androidContext

/**
 * The PushFeatureConfiguration default must implement Identifiable, or the cast throws. Its
 * identifier selects the observed stored configuration, and the default is passed along with it.
 */
internal val PushRemoteConfigDefinition: Scope.(ParametersHolder) -> PushSystemDataSource =
    {
        val configurationRepository = get<ConfigurationRepository>()
        val defaultConfig = KoinGlobal.get<PushFeatureConfiguration>() as Identifiable
        val config = FallbackConfigFlow(
            configurationRepository.observe(defaultConfig.identifier, PushFeatureConfiguration.serializer()),
            defaultConfig
        )
        PushSystemDataSource(config, androidContext())
    }
