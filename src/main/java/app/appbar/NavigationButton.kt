/*
 * Draws a top bar's navigation control as an icon button that runs the given click action.
 */
package app.appbar

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag

/** The navigation button of a top bar (back, close). */
@Composable
fun NavigationButton(icon: Painter, onClick: () -> Unit) {
    // Every instance carries the same test tag, so tests find it as navigationButton.
    IconButton(onClick = onClick, modifier = Modifier.testTag("navigationButton")) {
        Icon(icon, contentDescription = null)
    }
}
