/*
 * Combines the local and system opt-in data sources into the repository.
 */
package com.ralnenix.ogkit.push

import push.optin.EvnoNoLocalDataSource
import push.optin.EvnoNoRepository
import push.optin.PushSystemDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both sources must already be bound in this scope, and the argument order follows the
 * constructor.
 */
internal val PushRepositoryDefinition: Scope.(ParametersHolder) -> EvnoNoRepository =
    {
        EvnoNoRepository(
            get<EvnoNoLocalDataSource>(),
            get<PushSystemDataSource>()
        )
    }
