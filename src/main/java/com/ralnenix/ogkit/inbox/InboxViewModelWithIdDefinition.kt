package com.ralnenix.ogkit.inbox

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import app.inbox.ui.InboxViewModel
import inbox.setup.InboxSetup
import kotlinx.serialization.json.Json
import org.koin.core.definition.Definition
import org.koin.core.parameter.ParametersHolder
import ui.FeatureConfigProvider

/**
 * Builds the view model for a single message.
 */
val inboxViewModelWithIdDefinition : Definition<Any> = { parameters: ParametersHolder ->
    val messageId = parameters.get<String>()

    InboxViewModel(
        messageId = messageId,
        inboxRepository = get(),
        urlNavigator = get(),
        nativeMessageRepository = get(),
        inboxSetup = run {
            val configurationRepository = get<ConfigurationRepository>()
            // The cast throws ClassCastException if the provider's entry does not implement
            // Identifiable.
            val featureConfig =
                FeatureConfigProvider[InboxFeatureConfig::class] as Identifiable

            InboxSetup(
                config = configurationRepository.getSetting(
                    setting = featureConfig.identifier,
                    serializer = InboxFeatureConfig.serializer(),
                    json = Json
                ),
                feature = featureConfig
            )
        },
        trackingService = get()
    )
}
