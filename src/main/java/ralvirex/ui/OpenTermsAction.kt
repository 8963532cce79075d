package ralvirex.ui

import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig

internal class OpenTermsAction(private val screen: LegalScreen) : () -> Unit {
    override fun invoke() {
        screen.viewModel.apply {
            // Opens the agb path. The cast throws unless the config state holds a
            // RalviRexUrlsFeatureConfig.
            val path = (urlsConfigState.value as RalviRexUrlsFeatureConfig).agb
            navigator.navigatePath(
                path = path,
            )
        }
    }
}
