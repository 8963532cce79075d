/*
 * Provides the current ColorPalette through a CompositionLocal that defaults to the ColorPalette
 * object.
 */
package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

object ThemeColors {
    /**
     * Static local: a newly provided value recomposes the whole provided subtree, not only the
     * readers.
     */
    val currentColorsKey: ProvidableCompositionLocal<ColorPalette> = staticCompositionLocalOf { ColorPalette }

    val currentColors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = currentColorsKey.current
}
