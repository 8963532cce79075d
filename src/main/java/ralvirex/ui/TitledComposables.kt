/*
 * Builds the account screen's list pieces. A section is a full-width column with a subtitle-style
 * title above whatever its content lambda emits. An item is a full-width tappable row at least
 * 48dp high, with an optional icon, a text block with an optional caption and optional trailing
 * text. Because the content lambda runs in the column's scope, a TitledItem placed in it stacks
 * under the title and above the section's bottom padding.
 */
package ralvirex.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A section of the account screen: its [title] above its items, [bottomPadding] below them. */
@Composable
fun TitledSection(
    title: String,
    bottomPadding: Dp = 16.dp,
    content: @Composable ColumnScope.() -> Unit,
) = Column(modifier = Modifier.fillMaxWidth().padding(bottom = bottomPadding)) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp),
        style = MaterialTheme.typography.subtitle2,
    )
    // The content is emitted after the title in the same column, so the bottom padding falls after
    // the last item, not between the title and the items.
    content()
}

/**
 * One tappable row: an optional [icon], the [text] with an optional [subtitle] below it, and an
 * optional [trailingText] at the end; a tap runs [action].
 */
@Composable
fun TitledItem(
    text: String,
    testTag: String,
    subtitle: String? = null,
    trailingText: String? = null,
    icon: Painter? = null,
    action: () -> Unit,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 48.dp)
        .clickable(onClick = action)
        .testTag(testTag)
        .padding(horizontal = 16.dp, vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon has no content description, and the whole row, not the icon, is the tap target.
    icon?.let { Image(painter = it, contentDescription = null, modifier = Modifier.padding(end = 16.dp).size(24.dp)) }
    // Weight 1f gives the text block all the width the icon and the trailing text leave. This
    // pushes the trailing text to the row's end edge, however short the text is.
    Column(modifier = Modifier.weight(1f)) {
        Text(text = text, style = MaterialTheme.typography.body1)
        subtitle?.let { Text(text = it, style = MaterialTheme.typography.caption) }
    }
    trailingText?.let { Text(text = it, style = MaterialTheme.typography.body2) }
}
