package components

import androidx.compose.ui.Modifier
import catalog.CatalogItem

/**
 * An on/off switch in the design system's colours.
 */
class StyledCardItem(
    val selected: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val modifier: Modifier,
) : CatalogItem
