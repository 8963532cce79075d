/*
 * Wraps FragmentBodyContent in the fragment's injected ContentRenderer, so the renderer's setup
 * surrounds the fragment body.
 */
package app.dialog.compose

import androidx.compose.runtime.Composable

internal class FragmentHostContent(private val fragment: ComposeFragment) {
    @Composable
    operator fun invoke() {
        fragment.rendererLazy.value.render(
            content = { FragmentBodyContent(fragment)() },
        )
    }
}
