package app.dialog.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p1.u_2

/**
 * A single object, so the same semantics lambda is reused on every recomposition.
 */
internal object SemanticsConfigurer : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        u_2.a(semantics)
    }
}
