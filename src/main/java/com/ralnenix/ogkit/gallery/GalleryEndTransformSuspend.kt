package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.CoroutineScope

suspend fun GalleryEndTransformSuspend(
    gallery: GalleryGestureHandler,
    scope: CoroutineScope,
    size: Size,
) {
    // Suspends until settle returns, passing scope and size through unchanged.
    gallery.settle(scope, size)
}
