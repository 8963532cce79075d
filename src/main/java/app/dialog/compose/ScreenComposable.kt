/*
 * Chooses how a dialog fragment's catalog content is hosted. Fullscreen style centers it in a box
 * that fills the screen, with no popup flag and zero padding. Dialog style measures a DialogLayout
 * and, when that layout is a popup, makes the system bars transparent and applies the API 28
 * window setup. Content wraps the CatalogEmitter that Koin resolves for the fragment in a
 * CatalogHost, and renders it with the fragment as receiver.
 */
package app.dialog.compose

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.window.Api28WindowHelper
import catalog.CatalogEmitter
import catalog.CatalogHost
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralnenix.ogkit.ui.compose.DialogLayout
import com.ralnenix.ogkit.ui.compose.computeLayout
import org.koin.android.ext.android.get

/**
 * Content of a [ComposeDialogFragment], laid out according to the screen's style.
 */
class ScreenComposable(
    private val screen: ComposeDialogFragment
) {
    @Composable
    fun Content() {
        val catalogEmitter = screen.get<CatalogEmitter>()
        val catalogHost = CatalogHost(catalogEmitter)
        // Styles other than FULLSCREEN and DIALOG render nothing.
        when (screen.style) {
            DialogStyle.FULLSCREEN -> Box(
                Modifier
                    .semantics(properties = FullscreenBoxSemantics)
                    .fillMaxSize()
                    .semantics(properties = FilledBoxSemantics),
                Alignment.Center
            ) { with(screen) { catalogHost.renderContent(false, PaddingValues(0.dp)) } }

            DialogStyle.DIALOG -> {
                val window = screen.dialog?.window
                // Passing the dialog's window makes the controller act on that window's bars and
                // not the activity's.
                val systemUiController = rememberSystemUiController(window)
                val layout = computeLayout().optimalContentMeasurements
                if (layout.isShownAsPopup) {
                    // ColorResetLambda answers Color.Unspecified whenever the controller would
                    // adjust a color for light content.
                    systemUiController.setSystemBarsColor(
                        Color.Transparent,
                        transformColorForLightContent = ColorResetLambda
                    )
                    // This needs API 28 or higher and a window that exists, and it is repeated on
                    // every recomposition while the layout is a popup.
                    if (Build.VERSION.SDK_INT >= 28 && window != null) {
                        Api28WindowHelper.configure(window)
                    }
                }
                DialogLayout(
                    layout,
                    { screen.dialog?.dismiss() },
                    Modifier.semantics(properties = RootSemanticsBlock)
                ) {
                    // The popup flag and the measured padding let content adapt to how
                    // DialogLayout placed it.
                    with(screen) { catalogHost.renderContent(layout.isShownAsPopup, layout.contentPadding) }
                }
            }

            else -> {}
        }
    }
}
