package com.ralnenix.ogkit.ui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/** Screens at least this wide show their content as a centred popup of [POPUP_WIDTH]. */
private val WIDE_SCREEN = 600.dp
private val POPUP_WIDTH = 480.dp

/** The layout for the current screen size: full width on phones, a centred popup on wide screens. */
@Composable
fun computeLayout(): LayoutDefinition {
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp.dp
    val height = configuration.screenHeightDp.dp
    val wide = width >= WIDE_SCREEN
    val contentWidth = if (wide) POPUP_WIDTH else width
    return LayoutDefinition(
        maxContentWidth = contentWidth,
        maxContentHeight = height,
        optimalContentMeasurements = LayoutDefinition.OptimalContentMeasurement(
            contentWidth = contentWidth,
            contentHeight = height,
            shouldCenterContentHorizontally = wide,
            shouldCenterContentVertically = wide,
            padding = PaddingValues(16.dp),
            contentPadding = PaddingValues(if (wide) 24.dp else 16.dp),
        ),
    )
}

/** The layout of the screen being composed. */
@Composable
fun currentLayoutDefinition(): LayoutDefinition = computeLayout()
