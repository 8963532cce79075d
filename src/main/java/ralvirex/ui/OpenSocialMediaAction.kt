/*
 * A no-argument action bound to a RalviRexFragment that opens the social media screen through the
 * view model's navigator, passing a destination id, null, and a deep-link string.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent
import de.fenmenia.R

internal class OpenSocialMediaAction(
    private val fragment: RalviRexFragment,
) : () -> Unit {

    /**
     * Navigates first, then records the click as "ralvirex_itemSocialMedia".
     */
    override operator fun invoke() {
        fragment.viewModel.navigator.navigate(
            R.id.socialmediafragment, null, "shopapp://account/social")
        fragment.viewModel.trackingDealer.trackEvent(
            ClickEvent("ralvirex_itemSocialMedia"))
    }
}
