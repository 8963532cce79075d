/*
 * Koin definition for InboxOverviewViewModel. Every dependency is resolved from the container
 * except the URL mapping flow, which is assembled here from configuration.
 */
package com.ralnenix.ogkit.inbox

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import app.inbox.ui.InboxOverviewViewModel
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import app.config.UrlMappingConfigFlow
import org.koin.core.definition.Definition
import ui.FeatureConfigs

val inboxViewModelDefinition : Definition<InboxOverviewViewModel> = {
    InboxOverviewViewModel(
        inboxRepository = get(),
        inboxNavigator = get(),
        evnoNoRepository = get(),
        urlMappingFlow = run {
            val configurationRepository = get<ConfigurationRepository>()
            val featureConfig: Identifiable = FeatureConfigs.get(UrlMappingFeatureConfig::class)

            // The flow pairs the configuration value stored under the URL mapping feature's
            // identifier, decoded with that config's serializer, with the feature config object
            // itself.
            UrlMappingConfigFlow(
                configurationRepository.get(featureConfig.identifier, UrlMappingFeatureConfig.serializer()),
                featureConfig
            )
        },
        navigator = get(),
        trackingDealer = get()
    )
}
