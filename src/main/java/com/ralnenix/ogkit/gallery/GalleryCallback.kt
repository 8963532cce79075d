package com.ralnenix.ogkit.gallery

import androidx.compose.ui.Modifier

/**
 * Callers need an instance in scope for transformGestures, as GalleryPageContent does with
 * with(gallery).
 */
interface GalleryCallback {
    fun onDragStart(controller: TransformableGestureConsumer)

    fun onDragEnd(controller: TransformableGestureConsumer)

    fun Modifier.transformGestures(): Modifier {
        // Hands this callback to the page's zoom and pan modifier.
        return galleryPagerModifier(this@GalleryCallback)
    }
}
