/*
 * Koin factory that builds an InboxNavigator from the UrlNavigator and SchemeProvider resolved in
 * the given scope; Koin throws if either is unregistered.
 */
package com.ralnenix.ogkit.inbox

import com.ralnenix.ogkit.navigation.UrlNavigator
import app.dump.SchemeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.inbox.ui.InboxNavigator

object InboxNavigationDefinition : (Scope, ParametersHolder) -> InboxNavigator {

    override operator fun invoke(scope: Scope, parameters: ParametersHolder) =
        InboxNavigator(scope.get<UrlNavigator>(), scope.get<SchemeProvider>())
}
