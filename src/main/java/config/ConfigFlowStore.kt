/*
 * Adds three fragment destinations to the navigation graph being built. Each is keyed by its
 * resource id and bound to its fragment class through the graph's fragment navigator.
 */
package config

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R
import ralvirex.ui.LegalScreen
import ralvirex.ui.RalviRexFragment
import ralvirex.ui.SocialMediaFragment

/**
 * Registers the profile tab's screens in the navigation graph: the account screen (the tab's root,
 * R.id.ralvirex), the legal screen (R.id.legalfragment) and the social
 * media list (R.id.socialmediafragment).
 */
class ConfigFlowStore : NavigationListener2 {
    /**
     * Only adds destinations; the start destination is not set here.
     */
    override fun onNavigate(destination: NavGraphBuilder) {
        // Every destination looks up the same FragmentNavigator from the builder's provider, and
        // navigate calls reach RalviRexFragment through R.id.ralvirex.
        destination.destination(
            FragmentNavigatorDestinationBuilder(
                destination.provider.getNavigator(FragmentNavigator::class.java),
                R.id.ralvirex,
                RalviRexFragment::class,
            )
        )
        // R.id.legalfragment is the id that reaches LegalScreen.
        destination.destination(
            FragmentNavigatorDestinationBuilder(
                destination.provider.getNavigator(FragmentNavigator::class.java),
                R.id.legalfragment,
                LegalScreen::class,
            )
        )
        // R.id.socialmediafragment is the id that reaches SocialMediaFragment.
        destination.destination(
            FragmentNavigatorDestinationBuilder(
                destination.provider.getNavigator(FragmentNavigator::class.java),
                R.id.socialmediafragment,
                SocialMediaFragment::class,
            )
        )
    }
}
