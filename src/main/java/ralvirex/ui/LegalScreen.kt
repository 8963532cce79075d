/*
 * Shows a scrolling legal screen with a toolbar title and the app's version label, and reports a
 * screen view named "ralvirex_legal". The label is built from package info once per composition
 * and passed, with this fragment, to LegalScreenComposable. The view model is public so
 * OpenImprintAction, OpenPrivacyAction and OpenTermsAction can reach its URL config and navigator
 * through the fragment.
 */
package ralvirex.ui

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import androidx.core.content.pm.PackageInfoCompat
import app.tracking.TrackScreen
import app.util2.PackageQueries
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class LegalScreen : ComposeFragment() {
    /**
     * Koin resolves this lazily on first access.
     */
    val viewModel: InstallationViewModel by viewModel()

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        val context = LocalContext.current
        // "versionName (versionCode)", left empty when the package info is unavailable
        val versionLabel = remember {
            // Example: versionName "2.3" with version code 41 gives "2.3 (41)".
            var version = ""
            // Only a NullPointerException is swallowed, leaving the label empty; any other
            // exception propagates out of composition.
            try {
                val packageInfo = PackageQueries.getPackageInfo(context.packageManager, context.packageName)
                version = packageInfo.versionName + " (" +
                        PackageInfoCompat.getLongVersionCode(packageInfo) + ")"
            } catch (ignored: NullPointerException) {
            }
            version
        }

        TrackScreen("ralvirex_legal")
        // The scaffold insets are applied as padding and then consumed, so nested inset-aware
        // content does not pad for them again.
        OGKitScaffold(
            topBar = {
                ToolbarHost(
                    title = AppBarTitle.fromString(getString(R.string.ralvirex_itemLegal)),
                    actions = emptyList(),
                )
            },
        ) { contentInsets ->
            PopupLayout(
                Modifier.verticalScroll(rememberScrollState()),
                Modifier
                    .padding(contentInsets)
                    .consumeWindowInsets(contentInsets),
            ) {
                LegalScreenComposable(versionLabel, this@LegalScreen).Content()
            }
        }
    }
}
