/*
 * Koin definition for InboxViewModel that also needs a message id, supplied as a parameter each
 * time the view model is requested.
 */
package com.ralnenix.ogkit.inbox

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import app.inbox.ui.InboxViewModel
import inbox.setup.InboxConfigFlow
import org.koin.core.definition.Definition
import org.koin.core.parameter.ParametersHolder
import ui.FeatureConfigs

/**
 * The message id must be passed as a String parameter when this view model is requested.
 */
val inboxViewModelWithIdDefinition : Definition<InboxViewModel> = { parameters: ParametersHolder ->
    val messageId = parameters.get<String>()

    InboxViewModel(
        inboxId = messageId,
        repository = get(),
        navigator = get(),
        nativeMessages = get(),
        setup = run {
            val configurationRepository = get<ConfigurationRepository>()
            val featureConfig: Identifiable = FeatureConfigs.get(InboxFeatureConfig::class)

            // The setup flow wraps the inbox feature's setting, read through getSetting under that
            // feature's identifier, together with the feature config object.
            InboxConfigFlow(
                configurationRepository.getSetting(
                    featureConfig.identifier,
                    InboxFeatureConfig.serializer(),
                ),
                featureConfig
            )
        },
        tracking = get()
    )
}
