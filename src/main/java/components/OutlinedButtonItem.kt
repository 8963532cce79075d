/*
 * Has the same fields as ButtonItem but is its own type, so ButtonCatalog draws it with inverted
 * colors.
 */
package components

import androidx.compose.ui.Modifier
import catalog.CatalogItem

class OutlinedButtonItem(
    val text: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
) : CatalogItem
