/*
 * Click callback that navigates to the configured login path and then sends a tracking click
 * event.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent

class LoginClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigatePath(urlsConfig.login)
        trackingDealer.trackEvent(ClickEvent("ralvirex_buttonLogin"))
    }
}
