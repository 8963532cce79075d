/*
 * Data for a chip (label, click callback and modifier, with no enabled flag), drawn by
 * ChipCatalog.
 */
package components

import androidx.compose.ui.Modifier
import catalog.CatalogItem

class ChipItem(
    val text: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
) : CatalogItem
