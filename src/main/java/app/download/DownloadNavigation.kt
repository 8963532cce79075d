/*
 * Registers the download fragment under R.id.download in a navigation graph under construction,
 * using the graph's FragmentNavigator; DownloadDeepLinkHandler targets this same id.
 */
package app.download

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

class DownloadNavigation : NavigationListener2 {
    override fun onNavigate(
        navController: NavGraphBuilder,
    ) {
        navController.destination(
            FragmentNavigatorDestinationBuilder(
                navController.provider.getNavigator(
                    FragmentNavigator::class.java,
                ),
                R.id.download,
                DownloadFragment::class,
            ),
        )
    }
}
