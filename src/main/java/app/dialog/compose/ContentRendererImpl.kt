/*
 * Implements ContentRenderer by passing the given composable to ui.Content as its content.
 */
package app.dialog.compose

import androidx.compose.runtime.Composable
import ui.Content

class ContentRendererImpl : ContentRenderer {

    @Composable
    override fun render(content: @Composable () -> Unit) {
        Content(content = content)
    }
}
