/*
 * Registers one renderer each for ButtonItem, OutlinedButtonItem and TextButtonItem, so a Material
 * button is drawn for each of these item types. Every renderer passes the item's onClick, modifier
 * and enabled flag through unchanged and shows the item's text as the only label content. The
 * three differ only in the button composable and the color scheme.
 */
package components

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import catalog.FunctionContributor

internal class ButtonCatalog : FunctionContributor(
    priority = 0,
    body = {
        register<ButtonItem> { item ->
            Button(onClick = item.onClick, modifier = item.modifier, enabled = item.enabled) {
                Text(text = item.text)
            }
        }
        register<OutlinedButtonItem> { item ->
            Button(
                onClick = item.onClick,
                modifier = item.modifier,
                enabled = item.enabled,
                // Inverted colors: the theme color as content on its matching content color.
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = contentColorFor(MaterialTheme.colors.surface),
                    contentColor = MaterialTheme.colors.surface,
                ),
            ) {
                Text(text = item.text)
            }
        }
        register<TextButtonItem> { item ->
            TextButton(
                onClick = item.onClick,
                modifier = item.modifier,
                enabled = item.enabled,
                colors = ButtonDefaults.textButtonColors(contentColor = contentColorFor(MaterialTheme.colors.surface)),
            ) {
                // The text button keeps its default background and sets only its label color,
                // contentColorFor(surface), which is the background color of the outlined variant
                // above.
                Text(text = item.text)
            }
        }
    },
)
