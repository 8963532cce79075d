package ralvirex.ui

import com.ralnenix.ogkit.navigation.navigatePath
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig

private class OpenPrivacyAction(private val screen: LegalScreen) : () -> Unit {
    override fun invoke() {
        screen.viewModel.apply {
            // Precondition: the URL config must be a RalviRexUrlsFeatureConfig, or this cast
            // throws.
            val urlPath = (urlsConfigState.value as RalviRexUrlsFeatureConfig).privacy
            navigator.navigatePath(
                urlPath = urlPath,
            )
        }
    }
}
