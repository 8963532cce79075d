/*
 * Click callback that opens the inbox overview and then records a tracking click event for it.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent

class InboxClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() = with(viewModel.viewModel) {
        inboxNavigator.navigateToOverview()
        trackingDealer.trackEvent(ClickEvent("ralvirex_inbox"))
    }
}
