package ralvirex.ui

import com.ralnenix.ogkit.navigation.navigatePath
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig

private class OpenImprintAction(private val screen: LegalScreen) : () -> Unit {
    override fun invoke() {
        screen.viewModel.apply {
            // Throws on the cast unless the loaded config is RalviRexUrlsFeatureConfig.
            val urlPath = (urlsConfigState.value as RalviRexUrlsFeatureConfig).imprint
            navigator.navigatePath(urlPath = urlPath)
        }
    }
}
