package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.TrackingEvent

class LogoutClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    /**
     * Calls logout before navigating, so the logout URL opens afterwards.
     */
    override fun invoke() = with(viewModel.viewModel) {
        customerRepository.logout(-1)
        navigator.navigate(urlsConfig.logout)
        trackingDealer.trackingEvent(TrackingEvent("ralvirex_buttonLogout"))
    }
}
