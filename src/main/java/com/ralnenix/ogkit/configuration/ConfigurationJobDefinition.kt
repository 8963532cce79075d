package com.ralnenix.ogkit.configuration

import app.configuration.ConfigurationRepository
import app.configuration.ConfigurationFileDataSource
import app.configuration.RemoteConfigOverrideSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Only the first override source of each concrete class is kept. A Job qualified
 * "application_job" must be registered, or resolution fails.
 */
internal val ConfigurationJobDefinition: Function2<Scope, ParametersHolder, ConfigurationRepository> =
    { scope, _ ->
        val configurationFileDataSource = scope.get<ConfigurationFileDataSource>()
        val remoteConfigOverrideSources = scope.getAll<RemoteConfigOverrideSource>().distinctBy { it::class }
        ConfigurationRepository(
            configurationFileDataSource = configurationFileDataSource,
            sources = remoteConfigOverrideSources,
            job = scope.get(qualifier = named("application_job")),
        )
    }
