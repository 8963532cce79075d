package com.ralnenix.ogkit.inbox

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import app.inbox.ui.InboxOverviewViewModel
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import inbox.setup.UrlMappingSetup
import kotlinx.serialization.json.Json
import org.koin.core.definition.Definition
import ui.FeatureConfigProvider

/**
 * Builds the inbox overview view model. Its URL mapping settings are read from the configuration
 * under the identifier of the registered UrlMappingFeatureConfig.
 */
val inboxViewModelDefinition : Definition<Any> = {
    InboxOverviewViewModel(
        inboxRepository = get(),
        inboxNavigator = get(),
        optInRepository = get(),
        urlMappingSetup = run {
            val configurationRepository = get<ConfigurationRepository>()
            // The cast throws ClassCastException if the provider's entry does not implement
            // Identifiable.
            val featureConfig =
                FeatureConfigProvider[UrlMappingFeatureConfig::class] as Identifiable

            UrlMappingSetup(
                config = configurationRepository.getSetting(
                    setting = featureConfig.identifier,
                    serializer = UrlMappingFeatureConfig.serializer(),
                    json = Json
                ),
                feature = featureConfig
            )
        },
        urlNavigator = get(),
        trackingService = get()
    )
}
