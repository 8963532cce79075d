/*
 * Extension composables on CatalogHost that pack their arguments into a button item and pass it,
 * with the optional tag, to the host's Content. All three share one signature: modifier defaults
 * to Modifier, tag to null and enabled to true.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import catalog.CatalogHost

@Composable
fun CatalogHost.renderPlainButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tag: String? = null,
    enabled: Boolean = true,
) {
    Content(ButtonItem(text, onClick, modifier, enabled), tag)
}

@Composable
fun CatalogHost.renderOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tag: String? = null,
    enabled: Boolean = true,
) {
    Content(OutlinedButtonItem(text, onClick, modifier, enabled), tag)
}

@Composable
fun CatalogHost.renderTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tag: String? = null,
    enabled: Boolean = true,
) {
    // Apart from the item class built, this function matches the two above.
    Content(TextButtonItem(text, onClick, modifier, enabled), tag)
}
