package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * Gesture handler for the image gallery pager.
 */
internal interface GalleryGestureHandler {
    /**
     * Processes a drag gesture event.
     */
    fun onDrag(pagerScope: CoroutineScope, zoomDelta: Long, offsetDelta: Long)

    /**
     * Handles the end of a drag gesture.
     */
    fun onDragEnd(pagerScope: CoroutineScope)

    /**
     * Processes a fling gesture and returns the resulting offset.
     */
    suspend fun fling(
        contentPadding: Long,
        containerSize: Long,
        pageWidth: Long,
        initialOffset: Float
    ): Offset

    /**
     * Settles an animated image gesture at the given offset.
     */
    suspend fun settle(
        pagerScope: CoroutineScope,
        offset: Long
    )
}
