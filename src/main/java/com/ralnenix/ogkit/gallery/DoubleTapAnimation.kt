/*
 * Callable wrapper that suspends while it animates the transformable's scale to the fixed zoom.
 */
package com.ralnenix.ogkit.gallery

class DoubleTapAnimation(
    private val transformable: TransformableGestureConsumer,
    private val zoom: Float
) {
    suspend operator fun invoke() {
        transformable.scale.animateTo(zoom)
    }
}
