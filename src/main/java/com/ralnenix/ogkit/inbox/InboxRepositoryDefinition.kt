/*
 * Koin definition that builds the InboxDataSource on the application coroutine scope; it is
 * registered as single, so one instance is shared.
 */
package com.ralnenix.ogkit.inbox

import common.applicationScope
import app.inbox.data.InboxDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InboxRepositoryDefinition : (Scope, ParametersHolder) -> InboxDataSource {

    override operator fun invoke(scope: Scope, parameters: ParametersHolder): InboxDataSource {
        return InboxDataSource(scope.applicationScope())
    }
}
