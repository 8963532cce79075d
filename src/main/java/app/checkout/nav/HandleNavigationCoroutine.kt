/*
 * Signals checkout completion through the view model's checkout-completed coordinator.
 */
package app.checkout.nav

import com.ralnenix.ogkit.checkout.CheckoutActivityViewModel

suspend fun handleNavigationCoroutine(viewModel: CheckoutActivityViewModel) {
    viewModel.checkoutCompletedCoordinator.onCheckoutComplete()
}
