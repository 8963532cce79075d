package ralvirex.ui

import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig

internal class OpenPrivacyAction(private val screen: LegalScreen) : () -> Unit {
    override fun invoke() {
        screen.viewModel.apply {
            // Precondition: the URL config must be a RalviRexUrlsFeatureConfig, or this cast
            // throws.
            val path = (urlsConfigState.value as RalviRexUrlsFeatureConfig).privacy
            navigator.navigatePath(
                path = path,
            )
        }
    }
}
