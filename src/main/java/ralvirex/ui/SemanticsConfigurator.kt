/*
 * Stateless semantics block marking its node as a heading, used on RalviRexFragment's scrolling
 * container.
 */
package ralvirex.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

internal object SemanticsConfigurator : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
    }
}
