/*
 * Koin definition that assembles the push opt-in navigator from the URL navigator, repository,
 * scheme provider, a coroutine scope and a configuration flow for the push feature.
 */
package com.ralnenix.ogkit.push

import util.coroutineScope
import com.ralnenix.ogkit.navigation.UrlNavigator
import app.dump.SchemeProvider
import app.push.config.PushConfigFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import push.optin.EvnoNoRepository
import app.push.optin.EvnoNoNavigator
import org.koin.core.definition.Definition
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import kotlin.reflect.full.createInstance

/**
 * Koin runs this on every EvnoNoNavigator lookup, since it is registered as a factory.
 * createInstance works only because every PushFeatureConfiguration parameter has a default; the
 * resulting identifier, "push", keys the repository lookup decoded with that class's serializer,
 * and the same default instance is also handed to PushConfigFlow.
 */
internal val PushServiceFactory: Definition<EvnoNoNavigator> = {
    val urlNavigator = get<UrlNavigator>()
    val newScope = coroutineScope()
    val pushRepository = get<EvnoNoRepository>()
    val schemeProvider = get<SchemeProvider>()
    val configurationRepository = get<ConfigurationRepository>()
    // A default instance supplies the identifier under which the configuration is looked up
    val configuration: Identifiable = PushFeatureConfiguration::class.createInstance()
    val identifier = configuration.identifier
    EvnoNoNavigator(
        navigator = urlNavigator,
        scope = newScope,
        evnoNoRepository = pushRepository,
        appSchemeProvider = schemeProvider,
        configFlow = PushConfigFlow(
            configurationRepository.getConfiguration(
                identifier,
                Json.serializersModule.serializer<PushFeatureConfiguration>()
            ),
            configuration
        ),
    )
}
