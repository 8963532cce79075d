/*
 * Opens the search screen through the URL navigator, using a URL built from the app scheme
 * followed by "search".
 */
package app.search

import app.dump.SchemeProvider
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import session.SearchNavigation

class SearchNavigator(
    private val navigator: UrlNavigator,
    private val appSchemeProvider: SchemeProvider
) : SearchNavigation {

    override fun openSearch() {
        navigator.navigate(R.id.search, null, "${appSchemeProvider.scheme()}search")
    }
}
