/*
 * Click callback for logging out, which resets customer selection, navigates and tracks, in that
 * order.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent

class LogoutClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() = with(viewModel.viewModel) {
        // Resets the repository's selected index to -1 before the logout navigation starts.
        customerRepository.setSelectedIndex(-1)
        navigator.navigatePath(urlsConfig.logout)
        trackingDealer.trackEvent(ClickEvent("ralvirex_buttonLogout"))
    }
}
