/*
 * Runs one touch gesture in two stages. A PointerEventLoop handles pointer events until the
 * pointers lift and records drag movement into a VelocityTracker created here. A
 * VelocityFlingHandler then reads that tracker to settle the pager. The Ref holders are shared
 * with the loop, which reads and updates them as events arrive.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.animation.splineBasedDecay
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DragGestureScope(
    private val density: Density,
    private val pointerScope: PointerInputScope,
    private val startTime: Ref.LongRef,
    private val isDragging: Ref.BooleanRef,
    private val offset: Ref.ObjectRef<Offset>,
    private val scale: Ref.FloatRef,
    private val lastTime: Ref.LongRef,
    private val pagerState: PagerState<*>,
) {
    suspend fun CoroutineScope.invoke() {
        val gestureState = VelocityTracker()
        val decayState = splineBasedDecay<Float>(density)
        pointerScope.awaitPointerEventScope {
            PointerEventLoop(
                scope = this@invoke,
                startTime = startTime,
                isDragging = isDragging,
                offset = offset,
                scale = scale,
                gestureState = gestureState,
                lastTime = lastTime,
                pagerState = pagerState
            ).run {
                this@awaitPointerEventScope.invoke()
            }
        }
        // Started only after awaitPointerEventScope returns, so the tracker already holds every
        // sample of the drag before velocity is read.
        launch {
            VelocityFlingHandler(
                gestureState = gestureState,
                pagerState = pagerState,
                flingSpec = decayState
            ).run {
                this@launch.invoke()
            }
        }
    }
}
