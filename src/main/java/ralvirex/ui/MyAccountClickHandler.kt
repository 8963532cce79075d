package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.TrackingEvent

class MyAccountClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    /**
     * Navigates to the account URL, then records the item's tracking event.
     */
    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigate(urlsConfig.myAccount)
        trackingDealer.trackingEvent(TrackingEvent("ralvirex_itemMyAccount"))
    }
}
