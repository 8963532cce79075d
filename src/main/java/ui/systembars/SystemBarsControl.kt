/*
 * Contract for coloring the navigation and status bars. darkIcons defaults to true when the
 * color's luminance exceeds 0.5, so white (1.0) gets dark icons and black (0.0) gets light ones.
 * Navigation bar contrast enforcement defaults to on. The light-content transform defaults to the
 * 30% black scrim.
 */
package ui.systembars

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

interface SystemBarsControl {

    fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean = (color.luminance() > 0.5f),
        navigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color = RememberSystemBars.contrastTransform
    )

    fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean = (color.luminance() > 0.5f),
        transformColorForLightContent: (Color) -> Color = RememberSystemBars.contrastTransform
    )
}
