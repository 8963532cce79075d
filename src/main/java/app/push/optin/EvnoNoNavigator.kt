/*
 * Groups the dependencies the opt-in prompt needs and builds the navigation to the push settings
 * screen.
 */
package app.push.optin

import app.dump.SchemeProvider
import app.push.config.PushConfigFlow
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import kotlinx.coroutines.CoroutineScope
import push.optin.EvnoNoRepository

/**
 * Holds the dependencies that OpenEvnoNoAction reads.
 */
class EvnoNoNavigator(
    val navigator: UrlNavigator,
    val scope: CoroutineScope,
    val evnoNoRepository: EvnoNoRepository,
    val appSchemeProvider: SchemeProvider,
    val configFlow: PushConfigFlow
) {
    /**
     * The URL is the scheme with pushSettings appended and no separator added here. No arguments
     * are passed, and the id matches the destination registered in PushDestinationRegistrar.
     */
    fun toPushSettings(): Navigation {
        return Navigation.JetpackNavigation(
            id = R.id.pushSettings,
            arguments = null,
            url = "${appSchemeProvider.scheme()}pushSettings"
        )
    }
}
