package ralvirex.ui

import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig

internal class OpenImprintAction(private val screen: LegalScreen) : () -> Unit {
    override fun invoke() {
        screen.viewModel.apply {
            // Throws on the cast unless the loaded config is RalviRexUrlsFeatureConfig.
            val path = (urlsConfigState.value as RalviRexUrlsFeatureConfig).imprint
            navigator.navigatePath(path = path)
        }
    }
}
