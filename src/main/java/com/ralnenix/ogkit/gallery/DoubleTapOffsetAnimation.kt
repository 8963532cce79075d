/*
 * Holds a transformable and a target offset, so a double tap can later move the offset there just
 * by invoking this object.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Offset
class DoubleTapOffsetAnimation(
    private val transformable: TransformableGestureConsumer,
    private val offset: Offset
) {
    /**
     * Suspends while transformable.offset animates to offset.
     */
    suspend operator fun invoke() {
        transformable.offset.animateTo(offset)
    }
}
