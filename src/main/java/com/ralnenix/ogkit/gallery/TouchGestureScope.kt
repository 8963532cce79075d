/*
 * Gives each gesture fresh state and runs a DragGestureScope inside coroutineScope. That call
 * returns only after every coroutine launched during the gesture, including the fling, has
 * finished.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

internal class TouchGestureScope(
    private val density: Density,
    private val lastTime: Ref.LongRef,
    private val pagerState: PagerState<*>,
) {
    suspend fun PointerInputScope.invoke(): Unit = coroutineScope {
        // New holders start with a zero start time, no dragging, a zero offset and a scale of 1,
        // so slop detection begins anew for each gesture; only lastTime is shared across gestures.
        val startTime = Ref.LongRef()
        val offset = Ref.ObjectRef<Offset>()
        offset.element = Offset.Zero
        val isDragging = Ref.BooleanRef()
        val scale = Ref.FloatRef()
        scale.element = 1f
        DragGestureScope(
            density = this@TouchGestureScope.density,
            pointerScope = this@invoke,
            startTime = startTime,
            isDragging = isDragging,
            offset = offset,
            scale = scale,
            lastTime = lastTime,
            pagerState = pagerState
        ).run {
            this@coroutineScope.invoke()
        }
    }
}
