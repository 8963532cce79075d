/*
 * Registers the web fragment in a navigation graph: a fragment destination under R.id.webfragment
 * and an action R.id.open_webfragment that points to it.
 */
package web

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import app.webfragment.WebFragment
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

class WebNavigationRegistrar : NavigationListener2 {

    override fun onNavigate(navGraphBuilder: NavGraphBuilder): Unit = navGraphBuilder.run {
        // The fragment navigator comes from the graph's provider, so the destination is built for
        // fragment navigation.
        val navigator = provider.getNavigator(FragmentNavigator::class.java)
        destination(FragmentNavigatorDestinationBuilder(navigator, R.id.webfragment, WebFragment::class))
        action(R.id.open_webfragment) {
            destinationId = R.id.webfragment
        }
    }
}
