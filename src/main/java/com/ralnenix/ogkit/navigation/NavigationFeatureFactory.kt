/*
 * Builds an ExternalUrlHandler for dependency injection. It resolves the handler's collaborators
 * from the scope, turns the stored navigation setting into a state flow that falls back to
 * defaults, and passes that flow to the handler.
 */
package com.ralnenix.ogkit.navigation

import app.configuration.ConfigurationRepository
import app.dump.SchemeProvider
import environment.EnvironmentResolver
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.getCoroutineScope
import kotlin.reflect.full.createInstance

object NavigationFeatureFactory : (Scope, ParametersHolder) -> ExternalUrlHandler {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ExternalUrlHandler {
        // 1. Resolve dependencies
        val environmentResolver = scope.get<EnvironmentResolver>()
        val dumpRepository = scope.get<SchemeProvider>()

        // 2. Handle Configuration
        val configurationRepository = scope.get<ConfigurationRepository>()
        val defaultConfig = NavigationFeatureConfig::class.createInstance()
        // The default instance supplies the identifier that serves as the key for looking up the
        // stored setting.
        val packageRegistrations = configurationRepository.getSetting(defaultConfig.identifier, NavigationFeatureConfig.serializer())
        val config = NavigationConfigFlow(packageRegistrations, defaultConfig)

        // Eagerly starts collecting in the scope's coroutine scope, so the setting is tracked from
        // creation. A fresh default instance serves as the value until upstream first emits.
        val configFlow = config.stateIn(scope.getCoroutineScope(), SharingStarted.Eagerly, NavigationFeatureConfig::class.createInstance())

        // 3. Construct the Handler
        return ExternalUrlHandler(environmentResolver, dumpRepository, configFlow)
    }
}
