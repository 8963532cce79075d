/*
 * Builds the PushCheckoutCompletedHandler from the opt-in repository, a push feature configuration
 * flow paired with a default instance, a resolved navigator and a coroutine scope.
 */
package com.ralnenix.ogkit.push

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import kotlin.reflect.full.createInstance
import push.optin.EvnoNoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.push.optin.PushCheckoutCompletedHandler
import app.push.config.DefaultConfigFlow
import kotlinx.coroutines.flow.Flow
import util.coroutineScope

/**
 * The flow cast is unchecked, so element types are not verified at runtime. Casting defaultConfig
 * back to PushFeatureConfiguration cannot fail, because it was created from that class. The type
 * of pushNavigator is inferred from the constructor parameter.
 */
internal val PushInteractorDefinition: Scope.(ParametersHolder) -> PushCheckoutCompletedHandler =
    {
        val evnoNoRepository = get<EvnoNoRepository>()
        val configurationRepository = get<ConfigurationRepository>()
        val defaultConfig = PushFeatureConfiguration::class.createInstance() as Identifiable
        PushCheckoutCompletedHandler(
            evnoNoRepository = evnoNoRepository,
            configFlow = DefaultConfigFlow(
                @Suppress("UNCHECKED_CAST")
                (configurationRepository.observe(defaultConfig.identifier, PushFeatureConfiguration.serializer()) as Flow<PushFeatureConfiguration?>),
                defaultConfig as PushFeatureConfiguration
            ),
            pushNavigator = get(),
            coroutineScope = coroutineScope()
        )
    }
