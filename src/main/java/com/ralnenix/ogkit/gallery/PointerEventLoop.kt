/*
 * Handles the pointer events of one gesture, from first down to release. For each event it
 * computes a pan from the centroid and a zoom from the centroid size. Until these pass the touch
 * slop, they only accumulate in the shared offset and scale holders. After that, each event is
 * applied to the pager by a launched PointerReleaseHandler and recorded in the VelocityTracker.
 * When the loop ends, a short gesture is checked against the previous tap's end time in lastTime
 * to detect a double tap.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PointerEventLoop(
    private val scope: CoroutineScope,
    private val startTime: Ref.LongRef,
    private val isDragging: Ref.BooleanRef,
    private val offset: Ref.ObjectRef<Offset>,
    private val scale: Ref.FloatRef,
    private val gestureState: VelocityTracker,
    private val lastTime: Ref.LongRef,
    private val pagerState: PagerState<*>,
) {
    suspend fun AwaitPointerEventScope.invoke() {
        // A new touch stops any running page animation before movement is tracked.
        awaitFirstDown()
        scope.launch {
            FlingAnimationJob(pagerState).invoke()
        }
        while (true) {
            val current = awaitPointerEvent()
            if (startTime.element == 0L) {
                startTime.element = current.changes.first().uptimeMillis
            }
            // Checked before this loop consumes anything, so a true value means something else
            // consumed the event; it ends the gesture at the check below, as does lifting every
            // pointer.
            val anyPressed = current.changes.any {
                it.isConsumed
            }
            val primaryFirstPosition = current.calculateCentroid(useCurrent = true)
            val primaryLastPosition = current.calculateCentroid(useCurrent = false)
            val panOffset = if (primaryFirstPosition != Offset.Unspecified) {
                primaryFirstPosition - primaryLastPosition
            } else {
                Offset.Zero
            }
            val primaryFirstZoom = current.calculateCentroidSize(useCurrent = true)
            val primaryLastZoom = current.calculateCentroidSize(useCurrent = false)
            // Zoom is the ratio of the current to the previous spread around the centroid, e.g.
            // 120 px against 100 px gives 1.2; with one pointer both sizes are 0, so zoom stays 1.
            val zoomDiff = if (primaryFirstZoom != 0f && primaryLastZoom != 0f) {
                primaryFirstZoom / primaryLastZoom
            } else {
                1f
            }

            // Dragging starts once pan or zoom exceeds the touch slop
            if (!isDragging.element) {
                offset.element = offset.element + panOffset
                scale.element *= zoomDiff
                val distanceX = offset.element.getDistance()
                // Turns the scale change into pixels using the finger spread, e.g. accumulated
                // scale 1.1 with a 100 px spread gives 10 px, compared with the touch slop like
                // the pan distance.
                val scaleXFactor = abs(1 - scale.element) * current.calculateCentroidSize(useCurrent = false)
                val touchSlop = viewConfiguration.touchSlop
                if (distanceX > touchSlop || scaleXFactor > touchSlop) {
                    isDragging.element = true
                }
            }
            if (isDragging.element) {
                val pressTime = current.changes.first().uptimeMillis
                gestureState.addPosition(pressTime, panOffset)
                // Each event after dragging starts launches its own handler, which applies this
                // event's pan and zoom to the pager.
                scope.launch {
                    PointerReleaseHandler(
                        event = current,
                        pagerState = pagerState,
                        pan = panOffset,
                        zoom = zoomDiff,
                        gestureState = gestureState
                    ).invoke()
                }
                current.changes.forEach {
                    val currentPosChange = it.positionChange()
                    if (currentPosChange != Offset.Zero) it.consume()
                }
            }
            if (anyPressed || current.changes.none { it.pressed }) {
                break
            }
        }

        // A short tap following a previous one within the double tap window is a double tap
        val upTime = currentEvent.changes.first().uptimeMillis
        // Counts as a tap only if the gesture lasted no longer than the long press timeout; e.g.
        // with a double tap window of 40 to 300 ms, a tap ending 200 ms after the previous one
        // launches a double tap.
        if (upTime - startTime.element <= viewConfiguration.longPressTimeoutMillis) {
            val timeSinceLast = upTime - lastTime.element
            if (lastTime.element != 0L) {
                if (timeSinceLast >= viewConfiguration.doubleTapMinTimeMillis &&
                    timeSinceLast <= viewConfiguration.doubleTapTimeoutMillis
                ) {
                    var pressOffset = Offset.Zero
                    currentEvent.changes.forEach { pressOffset += it.position }
                    scope.launch {
                        DoubleTapGestureCoroutine(pagerState = pagerState, pressOffset = pressOffset).invoke(this)
                    }
                    lastTime.element = 0L
                } else {
                    // Too soon or too late for a double tap, so this tap becomes the first of a
                    // new pair.
                    lastTime.element = upTime
                }
            } else {
                lastTime.element = upTime
            }
        }
        // Reset so that the next gesture's first event records its own start time.
        startTime.element = 0L
    }
}
