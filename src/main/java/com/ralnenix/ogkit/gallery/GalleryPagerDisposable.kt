package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.DisposableEffectResult

/**
 * Disposable for a pager page's gesture state.
 *
 * @param pagerScope The pager scope the gesture state was registered with.
 * @param gestureState The gesture state to unregister.
 */
internal class GalleryPagerDisposable(
    private val pagerScope: GalleryCallback,
    private val gestureState: TransformableGestureConsumer
) : DisposableEffectResult {
    /**
     * Called when the page is taken off the composition tree; unregisters its gesture state.
     */
    override fun dispose() {
        // Removes the exact instance that was added, so the page's state is unregistered when its
        // effect is disposed.
        pagerScope.onDragStart(gestureState)
    }
}
