package com.ralnenix.ogkit.gallery

class DoubleTapOffsetAnimation(
    private val transformable: TransformableGestureConsumer,
    private val offset: Long
) {
    /**
     * The raw offset is wrapped in v0.c_2 before animating transformable.offset.
     */
    suspend operator fun invoke() {
        transformable.offset.animateTo(v0.c_2(offset))
    }
}
