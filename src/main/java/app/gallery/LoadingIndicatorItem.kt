package app.gallery

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import catalog.CatalogItem

/**
 * Used to draw progress indicators.
 */
class LoadingIndicatorItem(val color: Color, val modifier: Modifier) : CatalogItem
