/*
 * Shows EvnoNoScreen as a dialog, with the opt-in type taken from its navigation arguments. Urban
 * Airship in-app automation is switched off in onCreate and back on in onDestroy, so the two calls
 * bracket the fragment's lifetime.
 */
package app.push.optin

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.navArgs
import catalog.CatalogHost
import app.dialog.compose.ComposeDialogFragment
import app.evnono.EvnoNoScreen
import com.urbanairship.automation.InAppAutomation

class EvnoNoDialogFragment : ComposeDialogFragment() {
    override val dialogStyle: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In-app messages stay paused while this dialog exists
        InAppAutomation.shared().isPaused = true
    }

    override fun onDestroy() {
        // Resumed before super.onDestroy, mirroring the pause set right after super.onCreate.
        InAppAutomation.shared().isPaused = false
        super.onDestroy()
    }

    /**
     * Resolved lazily on first render, so the arguments must already be set when content is drawn.
     */
    private val navArgs: EvnoNoNavArgs by navArgs()

    @Composable
    override fun CatalogHost.renderContent(
        isFloating: Boolean,
        paddingValues: PaddingValues
    ) {
        // With no dialog attached, the dismiss click does nothing.
        EvnoNoScreen(
            isFloating = isFloating,
            padding = paddingValues,
            type = navArgs.type,
            onDismissClicked = { dialog?.dismiss() }
        )
    }
}
