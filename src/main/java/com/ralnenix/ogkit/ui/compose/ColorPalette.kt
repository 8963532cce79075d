package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * A set of colors that are part of our app's design system.
 */
@Immutable
object ColorPalette {
    /**
     * Values are ARGB; the leading FF makes each color fully opaque.
     */
    val primaryColor = Color(0xFFF5F5F5)
    val secondaryColor = Color(0xFFE6E6E6)
    val accentColor = Color(0xFF8F8F8F)
    val surfaceColor = Color(0xFF666666)
    val backgroundColor = Color(0xFF82BE46)
}
