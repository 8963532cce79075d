package ralvirex.ui

import com.ralnenix.ogkit.navigation.NavigationEvent
import de.fenmenia.R

/**
 * Each click emits a new navigation event through the view model's navigator, so this object holds
 * no state.
 */
internal class OssLicencesClick(private val fragment: LegalFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.navigator.emit(
            NavigationEvent.ToDestination(
                R.id.ossLicences,
                null,
                "shopapp://myshop.example/legal/oss",
                true,
            ),
        )
    }
}
