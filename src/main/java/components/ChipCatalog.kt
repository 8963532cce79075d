/*
 * Registers a renderer for ChipItem that draws a full-width row, 48 dp high and clickable as a
 * whole. The row holds the item's text aligned to the start, inset 16 dp on both sides, in the
 * theme's onSurface color and body2 style. The chip has no enabled state.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import catalog.FunctionContributor
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

internal class ChipCatalog : FunctionContributor(
    priority = 0,
    body = {
        register<ChipItem> { item ->
            Column(
                modifier = item.modifier.fillMaxWidth().height(48.dp).clickable(onClick = item.onClick),
                horizontalAlignment = Alignment.Start,
            ) {
                // The 16 dp inset is set on the Text's own Modifier, not on item.modifier. The
                // caller's modifier comes first in the row's chain, so any padding it adds lies
                // outside the 48 dp click area.
                Text(
                    text = item.text,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    },
)
