package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.TrackingEvent

class PhoneClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    /**
     * Runs the view model's phone action first, then records the tracking event.
     */
    override fun invoke() {
        viewModel.viewModel.onPhoneClicked()
        viewModel.viewModel.trackingDealer.trackingEvent(TrackingEvent("ralvirex_itemPhone"))
    }
}
