/*
 * Runs gesture detection again after each gesture ends, building a new TouchGestureScope each
 * time. lastTime is created once, outside the loop, so one tap's end time reaches the next gesture
 * for double tap detection.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref

internal class TouchGestureCollector(
    private val density: Density,
    private val pagerState: PagerState<*>,
) {
    suspend fun PointerInputScope.invoke() {
        val lastTime = Ref.LongRef()
        forEachGesture {
            TouchGestureScope(
                density = this@TouchGestureCollector.density,
                lastTime = lastTime,
                pagerState = pagerState
            ).run {
                this@forEachGesture.invoke()
            }
        }
    }
}
