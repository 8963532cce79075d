/*
 * Builds a composable modifier factory whose borders use the current theme's secondary color;
 * remember keys the draw lambda on that color, so the lambda is rebuilt only when the color
 * changes.
 */
package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws a vertical line at the left and at the right edge.
internal val BorderModifierFactory: @Composable (modifier: Modifier) -> Modifier =
    { modifier ->
        val borderColor = ThemeColors.currentColors.secondaryColor
        val borderModifier: DrawScope.() -> Unit = remember(borderColor) {
            {
                // The left line sits at x = 0 and spans the full height, e.g. (0,0) to (0,100) for
                // a 200 by 100 area.
                drawLine(
                    color = borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height),
                )
                // The right line sits at x = size.width, e.g. (200,0) to (200,100).
                drawLine(
                    color = borderColor,
                    start = Offset(size.width, 0f),
                    end = Offset(size.width, size.height),
                )
            }
        }
        modifier.drawBehind(borderModifier)
    }
