package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.TrackingEvent

class OrderHistoryClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    /**
     * Navigates to the order history URL, then records the tracking event.
     */
    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigate(urlsConfig.orderHistory)
        trackingDealer.trackingEvent(TrackingEvent("ralvirex_itemOrderHistory"))
    }
}
