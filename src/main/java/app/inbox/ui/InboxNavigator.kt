/*
 * Builds Navigation.JetpackNavigation values for the inbox screens and emits them on a
 * UrlNavigator. Each value holds a destination ID, an optional argument bundle and a URL under the
 * app scheme. The destination builders only construct values, and the open navigate methods just
 * emit what they return.
 */
package app.inbox.ui

import app.dump.SchemeProvider
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R

open class InboxNavigator(
    private val navigator: UrlNavigator,
    private val appSchemeProvider: SchemeProvider
) {
    /**
     * For messageId "42" the URL is the scheme followed by inbox/message?id=42, and the same ID
     * also goes into the fragment's argument bundle.
     */
    fun messageDestination(messageId: String): Navigation.JetpackNavigation {
        return Navigation.JetpackNavigation(
            R.id.inboxMessage,
            InboxMessageFragmentArgs(messageId).getArguments(),
            appSchemeProvider.scheme() + "inbox/message?id=" + messageId
        )
    }

    fun overviewDestination(): Navigation.JetpackNavigation {
        return Navigation.JetpackNavigation(
            R.id.inboxOverview,
            arguments = null,
            url = appSchemeProvider.scheme() + "inbox/overview"
        )
    }

    open fun navigateToMessage(messageId: String) {
        navigator.emit(
            messageDestination(messageId)
        )
    }

    open fun navigateToOverview() {
        navigator.emit(
            overviewDestination()
        )
    }
}
