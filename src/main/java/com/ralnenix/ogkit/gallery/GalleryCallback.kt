package com.ralnenix.ogkit.gallery

/**
 * Callers need an instance in scope for transformGestures, as GalleryPageContent does with
 * with(gallery).
 */
interface GalleryCallback {
    fun onDragStart(controller: TransformableGestureConsumer)

    fun onDragEnd(controller: TransformableGestureConsumer)

    fun r0.f_2.a_2.transformGestures(): r0.f_2 {
        // Hands this callback to GalleryGestureModifier.
        return r0.e_2.b(this, GalleryGestureModifier(this@GalleryCallback))
    }
}
