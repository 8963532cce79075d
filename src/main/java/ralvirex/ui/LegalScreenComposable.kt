/*
 * Builds the legal screen's content by wrapping the fragment in one action object per callback of
 * LegalContent and passing the version string through.
 */
package ralvirex.ui

import androidx.compose.runtime.Composable

internal class LegalScreenComposable(
    private val version: String,
    private val fragment: LegalScreen,
) {
    @Composable
    fun Content() {
        LegalContent(
            onAgbClicked = OpenTermsAction(fragment),
            onPrivacyClicked = OpenPrivacyAction(fragment),
            onImprintClicked = OpenImprintAction(fragment),
            onOssClicked = OssLicencesClick(fragment),
            onCopyrightClicked = CopyInstallationIdAction(fragment),
            version = version,
        )
    }
}
