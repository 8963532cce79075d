/*
 * Packs the text, click callback and modifier into a ChipItem and passes it, with the optional
 * tag, to the host's Content.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import catalog.CatalogHost

@Composable
fun CatalogHost.renderChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tag: String? = null,
) {
    Content(ChipItem(text, onClick, modifier), tag)
}
