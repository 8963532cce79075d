package components

import androidx.compose.ui.Modifier
import catalog.CatalogItem

/**
 * A button drawn as text only.
 */
class TextButtonItem(
    val text: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
) : CatalogItem
