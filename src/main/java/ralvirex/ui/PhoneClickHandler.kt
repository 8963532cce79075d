/*
 * Click callback that hands phone handling to the view model, then records a tracking click event.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent

class PhoneClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModel.onPhoneClicked()
        viewModel.viewModel.trackingDealer.trackEvent(ClickEvent("ralvirex_itemPhone"))
    }
}
