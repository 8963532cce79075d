/*
 * Supplies the InAppUpdateRepository for Koin. It combines the Play Core AppUpdateManager from the
 * scope with a configuration flow built the same way as in the other update definitions: the
 * setting keyed by the FeatureConfigs entry's identifier, given that entry through
 * withDefaultValue.
 */
package com.ralnenix.ogkit.update

import appupdate.withDefaultValue
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import app.update.InAppUpdateRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs
import com.google.android.play.core.appupdate.AppUpdateManager

object AppUpdateRepositoryDefinition {

    val instance: (Scope, ParametersHolder) -> InAppUpdateRepository = { scope, _ ->
        val appUpdateManager = scope.get<AppUpdateManager>(clazz = AppUpdateManager::class, qualifier = null, parameters = null)
        val configurationRepository = scope.get<ConfigurationRepository>(clazz = ConfigurationRepository::class, qualifier = null, parameters = null)
        val featureConfiguration = FeatureConfigs.get(AppUpdateFeatureConfiguration::class) as Identifiable
        val configFlow = configurationRepository
            .getSetting(featureConfiguration.identifier, AppUpdateFeatureConfiguration.serializer())
            .withDefaultValue(featureConfiguration)

        InAppUpdateRepository(appUpdateManager, configFlow)
    }
}
