package app.dialog.compose

import androidx.compose.runtime.Composable

/**
 * Renders the content of a compose-based fragment or dialog.
 */
interface ContentRenderer {

    /**
     * Implementations must call content, or nothing from the fragment or dialog is shown.
     */
    @Composable
    fun render(content: @Composable () -> Unit)
}
