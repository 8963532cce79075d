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
    fun onDrag(pagerScope: CoroutineScope, size: Size, pan: Offset)

    /**
     * Handles the end of a drag gesture.
     */
    fun onDragEnd(pagerScope: CoroutineScope)

    /**
     * Processes a fling gesture and returns the resulting offset.
     */
    suspend fun fling(
        size: Size,
        centroid: Offset,
        pan: Offset,
        zoom: Float
    ): Offset

    /**
     * Settles an animated image gesture within the page of the given size.
     */
    suspend fun settle(
        pagerScope: CoroutineScope,
        size: Size
    )
}
