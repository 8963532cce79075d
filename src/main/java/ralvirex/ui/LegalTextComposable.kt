/*
 * Renders MyAccountComposables.Greeting with a fixed text by calling it directly with a Composer
 * and a changed-flags mask; the suppressions allow using the internal updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ralvirex.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class LegalTextComposable(
    private val text: String,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        MyAccountComposables.Greeting(
            changed = updateChangedFlags(flags or 1),
            composer = composer,
            text = text,
        )
    }
}
