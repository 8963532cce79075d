package app.dialog.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Semantics applied to the fullscreen box after it fills the screen. */
object FilledBoxSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Runs after fillMaxSize, unlike FullscreenBoxSemantics.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
