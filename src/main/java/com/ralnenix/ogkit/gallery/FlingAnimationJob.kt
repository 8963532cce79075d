package com.ralnenix.ogkit.gallery

/**
 * Stops fling animation, when a new gesture is detected.
 */
internal class FlingAnimationJob(
    private val pagerState: PagerState<*>,
) {
    suspend operator fun invoke() {
        // stop() cancels any running offset animation, such as a fling or snap back.
        val animatable = pagerState.offsetAnimatable
        animatable.stop()
    }
}
