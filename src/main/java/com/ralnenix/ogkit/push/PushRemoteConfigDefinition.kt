/*
 * Builds the system-side push data source from the Android context and a push feature
 * configuration flow observed under the default's identifier.
 */
package com.ralnenix.ogkit.push

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import kotlin.reflect.full.createInstance
import push.optin.PushSystemDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.push.config.FallbackConfigFlow
import kotlinx.coroutines.flow.Flow
import org.koin.android.ext.koin.androidContext

/**
 * The reflected default is cast to Identifiable to read its identifier, then cast back to
 * PushFeatureConfiguration for FallbackConfigFlow. The unchecked flow cast skips runtime element
 * checks.
 */
internal val PushRemoteConfigDefinition: Scope.(ParametersHolder) -> PushSystemDataSource =
    {
        val configurationRepository = get<ConfigurationRepository>()
        val defaultConfig = PushFeatureConfiguration::class.createInstance() as Identifiable
        val config = FallbackConfigFlow(
            @Suppress("UNCHECKED_CAST")
            (configurationRepository.observe(defaultConfig.identifier, PushFeatureConfiguration.serializer()) as Flow<PushFeatureConfiguration?>),
            defaultConfig as PushFeatureConfiguration
        )
        PushSystemDataSource(config, androidContext())
    }
