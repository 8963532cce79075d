package de.fenmenia.nga

import airship.init.InboxNavigationHandler
import app.inbox.ui.InboxNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The app's [InboxNavigator]: it opens the inbox over the account screen of the profile tab, so a
 * push that opens a message lands on account, overview and message.
 */
internal object InboxNavigatorDefinition : (Scope, ParametersHolder) -> InboxNavigator {
    override fun invoke(scope: Scope, params: ParametersHolder): InboxNavigator =
        InboxNavigationHandler(navigator2 = scope.get(), appSchemeProvider = scope.get())
}
