/*
 * Click callback that opens the configured my-account path via the shared navigator and logs a
 * click.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent

class MyAccountClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigatePath(urlsConfig.myAccount)
        trackingDealer.trackEvent(ClickEvent("ralvirex_itemMyAccount"))
    }
}
