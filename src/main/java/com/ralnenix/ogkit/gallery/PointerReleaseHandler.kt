/*
 * Applies one event's pan and zoom to the pager through transform, anchored at the event's
 * previous centroid. It then records the pan returned by transform in the velocity tracker at the
 * event's time. A true first result clears earlier samples, so velocity comes only from movement
 * after that point.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.util.VelocityTracker

internal class PointerReleaseHandler(
    private val event: PointerEvent,
    private val pagerState: PagerState<*>,
    private val pan: Offset,
    private val zoom: Float,
    private val gestureState: VelocityTracker,
) {
    suspend operator fun invoke() {
        val pressPosition = event.calculateCentroid(useCurrent = false)
        val result = pagerState.transform(pressPosition, pan, zoom)

        val returnPan = result.second
        if (result.first) {
            gestureState.resetTracking()
        }
        val pressTime = event.changes.first().uptimeMillis
        gestureState.addPosition(pressTime, returnPan)
    }
}
