package search

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import app.search.SearchFragment
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

/**
 * The search destination: registers the search screen, a dialog over the current tab, under
 * R.id.search in each tab's navigation graph.
 */
class SearchService : NavigationListener2 {
    override fun onNavigate(destination: NavGraphBuilder) {
        val navigator = destination.provider.getNavigator(DialogFragmentNavigator::class.java)
        destination.destination(DialogFragmentNavigatorDestinationBuilder(navigator, R.id.search, SearchFragment::class))
    }
}
