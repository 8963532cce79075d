/*
 * Registers the inbox overview and single-message fragments as destinations in a navigation graph.
 * Each destination is paired with an action that has the same ID and targets it.
 */
package app.inbox.ui

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

class InboxNavigation : NavigationListener2 {
    override fun onNavigate(builder: NavGraphBuilder) {
        builder.destination(
            FragmentNavigatorDestinationBuilder(
                builder.provider.getNavigator(FragmentNavigator::class.java),
                R.id.inboxOverview,
                InboxScreen::class
            )
        )
        // Because the action reuses the destination's own ID, navigating by R.id.inboxOverview
        // goes through this action to the same screen.
        builder.action(R.id.inboxOverview) {
            destinationId = R.id.inboxOverview
        }
        builder.destination(
            FragmentNavigatorDestinationBuilder(
                builder.provider.getNavigator(FragmentNavigator::class.java),
                R.id.inboxMessage,
                InboxMessageFragment::class
            )
        )
        builder.action(R.id.inboxMessage) {
            destinationId = R.id.inboxMessage
        }
    }
}
