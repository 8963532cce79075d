package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints

/**
 * Shows an image (first child) in the upper half and content (second child) below it.
 * Both children are at most [maxWidth] wide; [padding] is the space between them.
 *
 * If the content doesn't fit below the image, only the content is placed, centered vertically.
 */
@Composable
public fun ImageContentLayout(
    modifier: Modifier = Modifier,
    padding: Dp = 0.dp,
    maxWidth: Dp = computeLayout().maxContentWidth,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
    ) { measurables, constraints ->
        require(measurables.size == 2) { "ImageContentLayout needs exactly 2 children." }

        val width = minOf(maxWidth.roundToPx(), constraints.maxWidth)
        // Each half is maxHeight / 2, rounded down. For example, a maxHeight of 800 px gives 400
        // px. The image is forced to exactly width × that half.
        val childHeightConstraint = constraints.maxHeight / 2

        val paddingInt = padding.roundToPx()
        val childConstraints = Constraints.fixed(
            width = width,
            height = childHeightConstraint,
        )
        // The content may grow up to the full height minus the padding, so its real height can be
        // compared with the half below.
        val childConstraints2 = Constraints(
            minWidth = width,
            maxWidth = width,
            minHeight = 0,
            maxHeight = constraints.maxHeight - paddingInt,
        )

        val child0 = measurables[0].measure(childConstraints)
        val child1 = measurables[1].measure(childConstraints2)

        val h = constraints.maxHeight

        layout(width, h) {
            // The content fits only if it, plus the padding, stays within one half. With 800 px
            // and 16 px padding, content up to 384 px fits.
            if (child1.height + paddingInt <= childHeightConstraint) {
                child0.place(0, 0)
                child1.place(0, childHeightConstraint + paddingInt)
            } else {
                // The image is not placed at all in this case.
                val centeredY = constraints.maxHeight / 2 - child1.height / 2
                child1.place(0, centeredY)
            }
        }
    }
}
