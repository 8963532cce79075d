package com.ralnenix.ogkit.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Shows [content] in a full-size box, aligned by [alignment].
 * If [visible], the content is limited to the optimal content width and an area of that width,
 * filling the height, is animated in. That area gets side borders when [shown] and the layout
 * centers its content horizontally.
 */
@Composable
public fun PopupLayout(
    modifier: Modifier = Modifier,
    modifier2: Modifier = Modifier,
    visible: Boolean = true,
    shown: Boolean = true,
    alignment: Alignment = Alignment.Center,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier2.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // One layout feeds both the content width and the animated area, so the two stay the same
        // width.
        val layout = computeLayout()
        // [modifier] applies to this inner box and [modifier2] to the outer box.
        Box(modifier = modifier.fillMaxSize(), contentAlignment = alignment) {
            Box(
                modifier = if (visible) {
                    // When not visible, the content keeps its own size inside the full-size box.
                    Modifier.width(layout.optimalContentMeasurements.contentWidth)
                } else {
                    Modifier
                },
            ) {
                content()
            }
        }
        // Declared after the content, so this empty area is drawn above it, centered by the outer
        // box. It adds only the border lines, never a fill.
        AnimatedVisibility(
            visible = visible,
            content = {
                var areaModifier = Modifier
                    .fillMaxHeight()
                    .width(layout.optimalContentMeasurements.contentWidth)
                if (shown && layout.optimalContentMeasurements.shouldCenterContentHorizontally) {
                    // Borders appear only when [shown] and the layout centers its content
                    // horizontally.
                    areaModifier = areaModifier.composed(factory = BorderModifierFactory)
                }
                Box(modifier = areaModifier)
            },
        )
    }
}
