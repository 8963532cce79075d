package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.CoroutineScope

/**
 * Gesture handler for the image gallery pager.
 */
interface GalleryGestureHandler {
    /**
     * Processes a drag gesture event.
     */
    fun onDrag(pagerScope: CoroutineScope, zoomDelta: Size, offsetDelta: Offset)

    /**
     * Handles the end of a drag gesture.
     */
    fun onDragEnd(pagerScope: CoroutineScope)

    /**
     * Processes a fling gesture and returns the resulting offset.
     */
    suspend fun fling(
        contentPadding: Size,
        containerSize: Offset,
        pageWidth: Offset,
        initialOffset: Float
    ): Offset

    /**
     * Settles an animated image gesture at the given offset.
     */
    suspend fun settle(
        pagerScope: CoroutineScope,
        offset: Size
    )
}
