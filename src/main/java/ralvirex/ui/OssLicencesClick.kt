/*
 * Emits a Jetpack navigation to the ossLicences destination, carrying a deep-link string, on the
 * legal view model's navigator.
 */
package ralvirex.ui

import com.ralnenix.ogkit.navigation.Navigation
import de.fenmenia.R

internal class OssLicencesClick(private val fragment: LegalScreen) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.navigator.emit(
            Navigation.JetpackNavigation(
                R.id.ossLicences,
                null,
                "shopapp://myshop.example/legal/oss",
                true,
            ),
        )
    }
}
