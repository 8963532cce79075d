/*
 * Semantics block used by FragmentBodyContent; turning on testTagsAsResourceId exposes Compose
 * test tags to UI tests as resource IDs.
 */
package app.dialog.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

internal object SemanticsConfigurer : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
