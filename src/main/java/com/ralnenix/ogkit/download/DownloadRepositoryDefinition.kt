/*
 * Builds the DownloadDeepLinkHandler with a live feature config. The setting is stored under the
 * config's identifier, read through its serializer and falls back to the default values.
 */
package com.ralnenix.ogkit.download

import app.configuration.ConfigurationRepository
import app.download.DownloadDeepLinkHandler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import scopes.coroutineScope
import download.ConfigStateFlow
import kotlin.reflect.full.createInstance

/**
 * createInstance needs a constructor whose parameters all have defaults, which
 * DownloadFeatureConfig has. Eagerly starts collecting in the scope's coroutine scope at once, and
 * the handler sees a default config until the upstream emits.
 */
internal val DownloadRepositoryDefinition: Function2<Scope, ParametersHolder, DownloadDeepLinkHandler> =
    { scope, _ ->
        val configurationRepository = scope.get<ConfigurationRepository>()
        val defaultConfig: DownloadFeatureConfig = DownloadFeatureConfig::class.createInstance()
        val configFlow: StateFlow<DownloadFeatureConfig> = ConfigStateFlow(
            configurationRepository.getSetting(
                defaultConfig.identifier,
                Json.serializersModule.serializer<DownloadFeatureConfig>(),
            ),
            defaultConfig,
        ).stateIn(scope.coroutineScope, SharingStarted.Eagerly, DownloadFeatureConfig::class.createInstance())
        DownloadDeepLinkHandler(config = configFlow)
    }
