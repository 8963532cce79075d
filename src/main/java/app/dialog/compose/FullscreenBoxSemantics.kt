package app.dialog.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Semantics applied to the fullscreen box ahead of its size modifier. */
object FullscreenBoxSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * As an object, the same instance is reused on every composition.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
