/*
 * Immutable data for a plain filled button, built by renderPlainButton and drawn by ButtonCatalog.
 */
package components

import androidx.compose.ui.Modifier
import catalog.CatalogItem

class ButtonItem(
    val text: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
) : CatalogItem
