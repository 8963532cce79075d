/*
 * Registers the checkout destination as an activity backed by CheckoutActivity, then adds the
 * open_checkout action targeting that destination id.
 */
package app.checkout.nav

import androidx.navigation.NavGraphBuilder
import androidx.navigation.activity

import com.ralnenix.ogkit.checkout.CheckoutActivity
import com.ralnenix.ogkit.navigation.NavigationListener2

import de.fenmenia.R

class CheckoutNavGraph : NavigationListener2 {

    override fun onNavigate(graph: NavGraphBuilder) {
        graph.activity(R.id.checkout) {
            activityClass = CheckoutActivity::class
        }

        graph.action(R.id.open_checkout) {
            destinationId = R.id.checkout
        }
    }
}
