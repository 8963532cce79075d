/*
 * Builds the AppUpdateChecker for a Koin definition. It gathers the registered AppUpdateSource
 * instances and pairs them with a flow of the update feature configuration. That flow is read from
 * the ConfigurationRepository under the FeatureConfigs entry's identifier and given that entry
 * through withDefaultValue.
 */
package com.ralnenix.ogkit.update

import appupdate.AppUpdateChecker
import appupdate.AppUpdateSource
import appupdate.withDefaultValue
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs

object AppUpdateInteractorDefinition {

    val instance: (Scope, ParametersHolder) -> AppUpdateChecker = { scope, _ ->

        val sources = scope.getAll<AppUpdateSource>(clazz = AppUpdateSource::class).distinctBy { it::class }
        val configurationRepository = scope.get<ConfigurationRepository>(clazz = ConfigurationRepository::class, qualifier = null, parameters = null)
        val featureConfiguration = FeatureConfigs.get(AppUpdateFeatureConfiguration::class) as Identifiable
        val configFlow = configurationRepository
            .getSetting(featureConfiguration.identifier, AppUpdateFeatureConfiguration.serializer())
            .withDefaultValue(featureConfiguration)

        AppUpdateChecker(sources, configFlow)
    }
}
