/*
 * Builds the body of a ComposeFragment. It is a centred, full-size Box whose subtree exposes test
 * tags as resource IDs. Inside it, the fragment's Content is called with a CatalogHost that wraps
 * a CatalogEmitter resolved from Koin through the fragment.
 */
package app.dialog.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import catalog.CatalogEmitter
import catalog.CatalogHost
import org.koin.android.ext.android.get
import androidx.compose.foundation.layout.fillMaxSize

internal class FragmentBodyContent(private val fragment: ComposeFragment) {
    @Composable
    operator fun invoke() {
        val emitter = fragment.get<CatalogEmitter>()
        val dialogManager = CatalogHost(emitter)
        // With mergeDescendants false, each child keeps its own semantics node.
        val base = Modifier.semantics(mergeDescendants = false, properties = SemanticsConfigurer).fillMaxSize()

        Box(
            modifier = base,
            contentAlignment = Alignment.Center,
        ) {
            fragment.Content(dialogManager = dialogManager)
        }
    }
}
