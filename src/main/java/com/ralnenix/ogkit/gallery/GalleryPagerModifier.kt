package com.ralnenix.ogkit.gallery

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Modifier holding the zoom and pan state of a pager page.
 *
 * The state is registered with [pagerScope] while the page is in the composition and is
 * applied as scale and translation of the page.
 *
 * @param pagerScope The pager scope managing gesture state.
 */
internal fun Modifier.galleryPagerModifier(
    pagerScope: GalleryCallback
): Modifier {
    return this.composed {
        // Scale 1f means no zoom and offset zero means no pan. Both are remembered per page, so
        // they survive recomposition.
        val scale = remember { Animatable(1f) }
        val offset = remember { Animatable(Offset.Zero, Offset.VectorConverter) }

        // The key is Unit, so this runs once when the page enters composition and disposes when it
        // leaves.
        DisposableEffect(Unit) {
            val gestureState = TransformableGestureConsumer(scale, offset)
            pagerScope.onDragEnd(gestureState)
            GalleryPagerDisposable(pagerScope, gestureState)
        }

        // Clipping keeps a zoomed page inside its bounds. At scale 2f, a 100 px image draws as 200
        // px and the overflow is cut off.
        Modifier
            .clipToBounds()
            .graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offset.value.x,
                translationY = offset.value.y,
                clip = true
            )
    }
}
