package com.ralnenix.ogkit.gallery

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State of the gallery pager.
 *
 * @param initialPage The page that the pager should initially be presenting.
 */
class PagerState<T>(initialPage: Int, val pages: List<T>, val looping: Boolean) {
    private val currentPageState = mutableStateOf(initialPage)
    /**
     * The current page that the pager is presenting.
     */
    val currentPage: Int
        get() = currentPageState.value

    internal var offsetAnimatable = Animatable(0f)

    /**
     * The offset used for scrolling the pager to the adjacent pages or folding
     * back.
     */
    val offset: Float
        get() = offsetAnimatable.value

    val hasNextPage: Boolean
        get() = currentPage + 1 < pages.size

    /**
     * Keyed by page index. Pages without an entry skip the handler calls, and their gestures pass
     * through unchanged.
     */
    val pageHandlers = mutableMapOf<Int, GalleryGestureHandler>()

    var itemSize: Size? = null

    suspend fun goToNextPage(velocity: Float, scope: CoroutineScope, invokePageHandler: Boolean = true) {
        // Run the current page's handler in its own coroutine
        if (invokePageHandler) {
            scope.launch {
                invokePageHandler(this)
            }
        }
        // The handler was launched above before this check, so it still runs on the last page even
        // though the page does not change.
        if (!hasNextPage) return
        offsetAnimatable.animateTo(1.0f, initialVelocity = velocity)
        // The page index moves only after the offset reaches 1. The offset is then snapped back to
        // 0, so the new page starts at rest.
        currentPageState.value = (currentPage + 1).coerceIn(0, pages.size - 1)
        offsetAnimatable.snapTo(0.0f)
    }

    suspend fun goToPreviousPage(velocity: Float, scope: CoroutineScope, invokePageHandler: Boolean = true) {
        // Run the current page's handler in its own coroutine
        if (invokePageHandler) {
            scope.launch {
                invokePageHandler(this)
            }
        }
        // As with the next page, the handler runs even on the first page, where nothing moves.
        if (currentPage - 1 < 0) return
        offsetAnimatable.animateTo(-1.0f, initialVelocity = velocity)
        currentPageState.value = (currentPage - 1).coerceIn(0, pages.size - 1)
        offsetAnimatable.snapTo(0.0f)
    }

    suspend fun onDoubleTap(scope: CoroutineScope, position: Offset) {
        // Double taps count only when the pager is at rest, with offset exactly 0, and once
        // itemSize is known.
        if (offset == 0.0f) {
            itemSize?.let { pageHandlers[currentPage]?.onDrag(scope, it, position) }
        }
    }

    private suspend fun invokePageHandler(scope: CoroutineScope) {
        pageHandlers[currentPage]?.onDragEnd(scope)
    }

    internal suspend fun transform(
        centroid: Offset,
        gesturePan: Offset,
        gestureZoom: Float
    ): Pair<Boolean, Offset> {
        // Until itemSize is set, the gesture is reported as unconsumed and the offset stays put.
        val bounds = itemSize ?: return false to Offset.Zero

        // At rest, the current page's handler sees the gesture first and its result becomes the
        // consumed pan. With no handler, the whole pan counts as consumed.
        val consumed = bounds.let { size ->
            if (offset == 0f) {
                // Fling
                val pan = pageHandlers[currentPage]
                    ?.fling(size, centroid, gesturePan, gestureZoom)
                    ?: gesturePan
                pan
            } else {
                val pan = gesturePan.x
                val nextOffset = offset - pan / size.width

                // True only when offset and nextOffset lie on opposite sides of 0. For example,
                // 0.2 moving to -0.1 crosses the resting position mid-gesture.
                if (nextOffset.coerceAtMost(offset) < 0.0f &&
                    nextOffset.coerceAtLeast(offset) >= 0.0f
                ) {
                    // Shift the pan by the current drag offset before handing it to the page
                    val dragOffset = offset * size.width
                    val pan = pageHandlers[currentPage]?.fling(
                        size,
                        centroid,
                        gesturePan.copy(x = gesturePan.x - dragOffset),
                        gestureZoom
                    ) ?: Offset.Zero
                    pan.copy(x = pan.x + dragOffset)
                } else {
                    gesturePan
                }
            }
        }

        // A pan equal to the page width moves the offset by one whole page.
        val nextOffset = offset - consumed.x / bounds.width

        offsetAnimatable.snapTo(nextOffset)

        return (consumed != gesturePan) to consumed
    }
}
