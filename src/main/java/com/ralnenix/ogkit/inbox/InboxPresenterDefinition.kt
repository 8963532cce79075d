/*
 * Koin factory that returns a fresh InboxNavigation on each call and needs nothing from the scope.
 */
package com.ralnenix.ogkit.inbox

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.inbox.ui.InboxNavigation

object InboxPresenterDefinition : (Scope, ParametersHolder) -> InboxNavigation {

    override operator fun invoke(scope: Scope, parameters: ParametersHolder) = InboxNavigation()
}
