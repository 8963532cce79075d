package app.search

import app.dump.AppSchemeProvider
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import session.SearchNavigation

class SearchNavigator(
    private val navigator: UrlNavigator,
    private val appSchemeProvider: AppSchemeProvider
) : SearchNavigation {

    override fun openSearch() {
        navigator.emitError(R.id.search, null, "${appSchemeProvider.appScheme()}search")
    }
}
