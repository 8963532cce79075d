/*
 * A checkout view model that passes every dependency except the tab invalidator to
 * CheckoutActivityViewModel, and also invalidates the cart tab whenever the customer is cleared.
 */
package fenmenia.web

import androidx.lifecycle.SavedStateHandle
import app.state.BadgesRepository
import app.config.CheckoutConfigFlowAlt
import com.ralnenix.ogkit.tracking.api.TrackingService
import checkout.CheckoutCompletedCoordinator
import com.ralnenix.ogkit.checkout.CheckoutActivityViewModel
import com.ralnenix.ogkit.checkout.CheckoutUrlRouter
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import environment.EnvironmentRepository

class CartCheckout(
    savedStateHandle: SavedStateHandle,
    urlRouter: CheckoutUrlRouter,
    completedCoordinator: CheckoutCompletedCoordinator,
    navigator: UrlNavigator,
    environmentRepository: EnvironmentRepository,
    badgesRepository: BadgesRepository,
    private val tabInvalidator: TabInvalidator,
    trackingService: TrackingService,
    checkoutConfigFlow: CheckoutConfigFlowAlt,
) : CheckoutActivityViewModel(
    savedStateHandle,
    urlRouter,
    completedCoordinator,
    navigator,
    environmentRepository,
    badgesRepository,
    trackingService,
    checkoutConfigFlow
) {

    override fun clearCustomer() {
        super.clearCustomer()

        // This runs after the base clearing, so the cart tab is invalidated only once the customer
        // state is already gone.
        tabInvalidator.invalidateTab(R.id.cart)
    }

}
