package app.dialog.compose

import androidx.compose.runtime.Composable

internal class FragmentHostContent(private val fragment: ComposeFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Fragments get the same renderer wrapper as dialogs, placed around the body.
        fragment.rendererLazy.value.render(
            content = FragmentBodyContent(fragment),
        )
    }
}
