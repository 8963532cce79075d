package com.ralnenix.ogkit.gallery

import kotlinx.coroutines.CoroutineScope

/**
 * A suspending function that handles gesture events for the gallery.
 */
internal class DoubleTapGestureCoroutine(
    private val pagerState: PagerState<Any>,
    private val timeoutMillis: Long,
) {

    /**
     * Passes the caller's scope and this timeout straight to the pager state's double-tap
     * handling.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        pagerState.onDoubleTap(scope, timeoutMillis)
    }
}
