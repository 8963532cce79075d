/*
 * Supplies a FeatureConfigAppUpdateProvider for Koin. It resolves the ConfigurationRepository and
 * reads the setting stored under the identifier of the FeatureConfigs entry for
 * AppUpdateFeatureConfiguration, decoding it with that class's serializer. The resulting flow goes
 * through withDefaultValue with that entry and is handed to the provider.
 */
package com.ralnenix.ogkit.update

import appupdate.withDefaultValue
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import update.external.FeatureConfigAppUpdateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs

object AppUpdateRemoteDefinition {

    val instance: (Scope, ParametersHolder) -> FeatureConfigAppUpdateProvider = { scope, _ ->

        val configurationRepository = scope.get<ConfigurationRepository>(clazz = ConfigurationRepository::class, qualifier = null, parameters = null)
        val featureConfiguration = FeatureConfigs.get(AppUpdateFeatureConfiguration::class) as Identifiable
        val configFlow = configurationRepository
            .getSetting(featureConfiguration.identifier, AppUpdateFeatureConfiguration.serializer())
            .withDefaultValue(featureConfiguration)

        FeatureConfigAppUpdateProvider(configFlow)
    }
}
