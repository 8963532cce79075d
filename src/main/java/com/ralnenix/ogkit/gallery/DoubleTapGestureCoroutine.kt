package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * A suspending function that handles gesture events for the gallery.
 */
internal class DoubleTapGestureCoroutine(
    private val pagerState: PagerState<*>,
    private val pressOffset: Offset,
) {

    /**
     * Passes the caller's scope and the pressed position straight to the pager state's double-tap
     * handling.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        pagerState.onDoubleTap(scope, pressOffset)
    }
}
