/*
 * Bundles the painter, text, click handler and modifier that LocaleIndicator hands to
 * CatalogHost.Content as one CatalogItem.
 */
package app.onboarding

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import catalog.CatalogItem

class LocaleIndicatorContent(
        val imagePainter: Painter,
        val text: String,
        val onClick: () -> Unit,
        val modifier: Modifier
) : CatalogItem
