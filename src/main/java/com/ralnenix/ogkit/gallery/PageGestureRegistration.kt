/*
 * Tracks one page's gesture consumer in pagerState.pageHandlers: drag end stores it under the page
 * index, and drag start removes it only if it is still the same consumer.
 */
package com.ralnenix.ogkit.gallery

class PageGestureRegistration(
    private val pagerState: PagerState<*>,
    private val page: Int
) : GalleryCallback {
    override fun onDragStart(gestureConsumer: TransformableGestureConsumer) {
        if (pagerState.pageHandlers[page] == gestureConsumer) {
            pagerState.pageHandlers.remove(page)
        }
    }

    override fun onDragEnd(gestureConsumer: TransformableGestureConsumer) {
        pagerState.pageHandlers[page] = gestureConsumer
    }
}
