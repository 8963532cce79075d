/*
 * Drives one page's zoom and pan through two Animatables. fling applies each transform step with
 * snapTo and keeps the offset within bounds derived from the zoom and the page size. onDrag cycles
 * through preset zoom levels with animation, onDragEnd animates back to 1x at zero offset, and
 * settle pulls the scale back into range. currentOffset and accumulatedZoom carry state between
 * fling calls and are cleared by settle.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

class TransformableGestureConsumer(
    val scale: Animatable<Float, AnimationVector1D>,
    val offset: Animatable<Offset, AnimationVector2D>
) : GalleryGestureHandler {

    /**
     * currentOffset holds pan absorbed after zooming, and accumulatedZoom sums the zoom change
     * across fling steps.
     */
    private var currentOffset: Offset = Offset.Zero
    private var accumulatedZoom: Float = 0f

    // Brings the scale back into the 1x..3x range once the transform gesture ends
    override suspend fun settle(scope: CoroutineScope, size: Size) {
        currentOffset = Offset.Zero
        accumulatedZoom = 0f
        // Below 1x, the animation runs inside this call, so settle suspends until it finishes.
        // Above 3x, both animations are launched and settle returns at once.
        when {
            scale.value < 1f -> {
                scale.animateTo(1f)
            }
            scale.value > 3f -> {
                scope.launch { scale.animateTo(3f) }
                val bounds = calculateOffsetBounds(3f, size)
                val (targetOffset) = coerceOffsetWithinBounds(bounds.first, bounds.second, offset.value)
                scope.launch { offset.animateTo(targetOffset) }
            }
        }
    }

    // Steps the zoom 1x -> 2x -> 3x -> 1x around the given position
    override fun onDrag(scope: CoroutineScope, size: Size, pan: Offset) {
        val center = size.center - pan
        val curZoom = scale.value
        val curOffset = offset.value
        val targetOffset = center * curZoom + curOffset
        val targetZoom = when {
            scale.value <= 1f -> 2f
            scale.value <= 2f -> 3f
            else -> 1f
        }

        val bounds = calculateOffsetBounds(targetZoom, size)
        val (coercedOffset) = coerceOffsetWithinBounds(bounds.first, bounds.second, targetOffset)
        // Scale and offset animate in parallel, each in its own coroutine
        scope.launch { scale.animateTo(targetZoom) }
        scope.launch { offset.animateTo(coercedOffset) }
    }

    override fun onDragEnd(scope: CoroutineScope) {
        scope.launch { scale.animateTo(1f) }
        scope.launch { offset.animateTo(Offset.Zero) }
    }

    override suspend fun fling(size: Size, centroid: Offset, pan: Offset, zoom: Float): Offset {
        // Above 4x, the step is ignored and no pan is handed back.
        if (scale.value > 4f) {
            return Offset.Zero
        }
        var newOffset = offset.value + pan
        val newUnconsumedOffset = offset.value + pan
        if (centroid != Offset.Unspecified) {
            val dx = centroid.x - size.center.x
            val dy = centroid.y - size.center.y
            // atan only yields angles between -90 and 90 degrees, where cosine is positive. The
            // distance therefore takes the sign of dx so the adjustment points left when the
            // centroid lies left of centre.
            val distance = sqrt(dx * dx + dy * dy) * zoom * if (dx > 0) 1f else -1f
            val angle = atan(dy / dx).toDouble()
            val adjust = Offset(
                distance * cos(angle).toFloat(),
                distance * sin(angle).toFloat()
            )
            newOffset = centroid - (size.center - newUnconsumedOffset) - adjust
        }
        val bounds = calculateOffsetBounds(scale.value, size)
        val (targetOffset, unconsumed) = coerceOffsetWithinBounds(bounds.first, bounds.second, newOffset)
        var unconsumedOffset = unconsumed
        offset.snapTo(targetOffset)
        scale.snapTo(scale.value * zoom)
        accumulatedZoom += abs(zoom - 1f)
        // Once the page is zoomed in or the zoom has moved, leftover pan goes into currentOffset
        // through a coercion with bounds 300 and 0. Only what that coercion leaves is returned.
        if (scale.value > 1f || accumulatedZoom > 0.01) {
            val (newCurrentOffset, remaining) = coerceOffsetWithinBounds(300f, 0f, currentOffset + unconsumedOffset)
            currentOffset = newCurrentOffset
            unconsumedOffset = remaining
        }
        return unconsumedOffset
    }

    private fun calculateOffsetBounds(zoom: Float, size: Size): Pair<Float, Float> {
        // For zoom 2 on a 1000x800 page, maxX is 1000 and maxY is 400, returned as 500 and 400,
        // which is half the extra size on each axis. A zoom at or below 1 gives 0.
        val maxX = ((max(0f, size.width * (zoom - 1))))
        val maxY = ((max(0f, size.height * (zoom - 1))) / 2)
        return Pair(maxX / 2, maxY)
    }
}
