package ralvirex.ui

import com.ralnenix.ogkit.navigation.navigatePath
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig

private class OpenTermsAction(private val screen: LegalScreen) : () -> Unit {
    override fun invoke() {
        screen.viewModel.apply {
            // Opens the agb path. The cast throws unless the config state holds a
            // RalviRexUrlsFeatureConfig.
            val urlPath = (urlsConfigState.value as RalviRexUrlsFeatureConfig).agb
            navigator.navigatePath(
                urlPath = urlPath,
            )
        }
    }
}
