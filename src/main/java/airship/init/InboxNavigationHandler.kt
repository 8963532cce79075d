package airship.init

import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import app.inbox.ui.InboxNavigator
import app.dump.SchemeProvider

class InboxNavigationHandler(
    private val navigator2: UrlNavigator,
    appSchemeProvider: SchemeProvider,
) : InboxNavigator(navigator2, appSchemeProvider) {

    override fun navigateToOverview() {
        // The leading account step is what this subclass adds; overviewDestination and
        // messageDestination come from InboxNavigator.
        navigator2.emit(
            Navigation.CompositeNavigation(
                listOf(
                    Navigation.JetpackNavigation(
                        R.id.ralvirex,
                        null,
                        "shop://myaccount",
                        resetTargetTabBackstack = true
                    ),
                    overviewDestination()
                )
            )
        )
    }

    /**
     * This uses the same steps as navigateToOverview, with messageDestination(messageId) appended
     * as the final entry.
     */
    override fun navigateToMessage(messageId: String) {
        navigator2.emit(
            Navigation.CompositeNavigation(
                listOf(
                    Navigation.JetpackNavigation(
                        R.id.ralvirex,
                        null,
                        "shop://myaccount",
                        resetTargetTabBackstack = true
                    ),
                    overviewDestination(),
                    messageDestination(messageId)
                )
            )
        )
    }

}
