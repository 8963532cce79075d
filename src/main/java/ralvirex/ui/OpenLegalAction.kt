/*
 * A no-argument action bound to a RalviRexFragment that opens the legal screen through the view
 * model's navigator, passing a destination id, null, and a deep-link string.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent
import de.fenmenia.R

internal class OpenLegalAction(
    private val fragment: RalviRexFragment,
) : () -> Unit {

    /**
     * Navigates first, then records the click as "ralvirex_itemLegal".
     */
    override operator fun invoke() {
        fragment.viewModel.navigator.navigate(
            R.id.legalfragment, null, "shopapp://account/legal")
        fragment.viewModel.trackingDealer.trackEvent(
            ClickEvent("ralvirex_itemLegal"))
    }
}
