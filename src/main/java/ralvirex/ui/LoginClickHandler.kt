package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.TrackingEvent

class LoginClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    /**
     * Navigates to the login URL, then records the button's tracking event.
     */
    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigate(urlsConfig.login)
        trackingDealer.trackingEvent(TrackingEvent("ralvirex_buttonLogin"))
    }
}
