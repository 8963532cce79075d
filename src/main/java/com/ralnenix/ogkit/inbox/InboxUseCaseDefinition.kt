/*
 * Koin definition that assembles the InboxRepository from the shared data source, a config flow
 * and the application coroutine scope.
 */
package com.ralnenix.ogkit.inbox

import common.applicationScope
import inbox.setup.InboxConfigFlow
import app.configuration.ConfigurationRepository
import app.inbox.data.InboxDataSource
import app.inbox.data.InboxRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.reflect.full.createInstance

object InboxUseCaseDefinition : (Scope, ParametersHolder) -> InboxRepository {

    override operator fun invoke(scope: Scope, parameters: ParametersHolder): InboxRepository {
        val inboxDataSource = scope.get<InboxDataSource>()
        val configRepository = scope.get<ConfigurationRepository>()

        return InboxRepository(
            inboxDataSource = inboxDataSource,
            config = InboxFeatureConfig::class.createInstance().run {
                InboxConfigFlow(
                    configRepository.getSetting(
                        identifier,
                        InboxFeatureConfig.serializer(),
                    ),
                    this
                )
            },
            scope = scope.applicationScope()
        )
    }
}
