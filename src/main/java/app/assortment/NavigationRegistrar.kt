/*
 * Adds the assortment screens to a navigation graph built in code. onNavigate fetches the
 * FragmentNavigator and registers AssortmentFragment under R.id.assortment and AssortmentFragment2
 * under R.id.navigationEntry. The second is the destination AssortmentViewModel2 navigates to for
 * entries with children. It then adds two actions whose builders only set the matching destination
 * id.
 */
package app.assortment

import androidx.navigation.NavActionBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import de.fenmenia.R
import com.ralnenix.ogkit.navigation.NavigationListener2

// Register programmatically navigation to fragments
class NavigationRegistrar : NavigationListener2 {
    override fun onNavigate(registry: NavGraphBuilder) {
        val navigator = registry
            .provider
            .getNavigator(FragmentNavigator::class.java)

        registry.destination(
            FragmentNavigatorDestinationBuilder(navigator,
                R.id.assortment,
                AssortmentFragment::class))

        registry.destination(
            FragmentNavigatorDestinationBuilder(navigator,
                R.id.navigationEntry,
                AssortmentFragment2::class))

        registry.action(R.id.open_assortment, OpenAssortmentAction)
        registry.action(R.id.open_navigationEntry, OpenNavigationEntryAction)
    }

    /**
     * Both actions are stateless objects, so each is one shared instance handed to
     * registry.action.
     */
    object OpenAssortmentAction : (NavActionBuilder) -> Unit {
        override fun invoke(p1: NavActionBuilder) {
            p1.destinationId = R.id.assortment
        }
    }

    object OpenNavigationEntryAction : (NavActionBuilder) -> Unit {
        override fun invoke(p1: NavActionBuilder) {
            p1.destinationId = R.id.navigationEntry
        }
    }
}
