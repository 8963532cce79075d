package com.ralnenix.ogkit.gallery

suspend fun GalleryEndTransformSuspend(
    pagerState: GalleryGestureHandler,
    target: el.e0_2,
    duration: Long,
) {
    // Suspends until settle returns, passing target and duration through unchanged.
    pagerState.settle(target, duration)
}
