/*
 * Wraps its arguments in a LocaleIndicatorContent and passes it to the host's Content.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import catalog.CatalogHost

@Composable
fun CatalogHost.LocaleIndicator(
        imagePainter: Painter,
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
) {
        // The constructor takes its arguments by position, so this order must match it, and the
        // item is registered under a fixed key.
        Content(
                LocaleIndicatorContent(imagePainter, text, onClick, modifier),
                "ftue_firstScreen_localeIndicator"
        )
}
