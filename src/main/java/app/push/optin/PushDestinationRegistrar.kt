/*
 * Adds two destinations to the navigation graph builder it receives: evnoNo as a dialog fragment
 * and pushSettings as a fragment. Their ids are the ones OpenEvnoNoAction and
 * EvnoNoNavigator.toPushSettings navigate to, so changing an id here needs the same change there.
 */
package app.push.optin

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

class PushDestinationRegistrar : NavigationListener2 {
    override fun onNavigate(builder: NavGraphBuilder) {
        // evnoNo goes through the dialog navigator, so it opens as a dialog over the current
        // screen.
        builder.destination(
            DialogFragmentNavigatorDestinationBuilder(
                builder.provider.getNavigator(DialogFragmentNavigator::class.java),
                R.id.evnoNo,
                EvnoNoDialogFragment::class,
            )
        )

        // Registered through the plain fragment navigator, so pushSettings replaces the current
        // screen rather than overlaying it.
        builder.destination(
            FragmentNavigatorDestinationBuilder(
                builder.provider.getNavigator(FragmentNavigator::class.java),
                R.id.pushSettings,
                EvnoNoScreen::class
            )
        )
    }
}
