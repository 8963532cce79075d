/*
 * Click callback that opens the configured order history path and then logs a tracking click
 * event.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent

class OrderHistoryClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigatePath(urlsConfig.orderHistory)
        trackingDealer.trackEvent(ClickEvent("ralvirex_itemOrderHistory"))
    }
}
