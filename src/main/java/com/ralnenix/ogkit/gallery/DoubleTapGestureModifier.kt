/*
 * Wraps a modifier with pointer input whose touch handling runs in a TouchGestureCollector built
 * from the screen density and pager state.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity

/**
 * A modifier that handles gesture events for the gallery.
 */
internal class DoubleTapGestureModifier(private val pagerState: PagerState<*>) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val density = LocalDensity.current
        // Keyed on density and pager state, so the collector is rebuilt only when one of them
        // changes, not on every recomposition.
        val touchGestureCollector = remember(density, pagerState) {
            TouchGestureCollector(density, pagerState)
        }

        // The same keys restart the pointer-input block whenever the pager state or the collector
        // instance changes.
        return modifier.pointerInput(pagerState, touchGestureCollector) { with(touchGestureCollector) { invoke() } }
    }
}
