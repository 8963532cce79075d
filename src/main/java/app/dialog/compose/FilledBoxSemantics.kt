package app.dialog.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Semantics applied to the fullscreen box after it fills the screen. */
object FilledBoxSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Runs after fillMaxSize, unlike FullscreenBoxSemantics.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        p1.u_2.a(receiver)
    }
}
