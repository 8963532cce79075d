package com.ralnenix.ogkit.gallery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Compose implementation of [LifecycleEventObserver] that saves the current gallery page
 * state when the lifecycle owner transitions to [Lifecycle.Event.ON_STOP].
 */
internal class GalleryDialogObserver(
    private val onSaveState: (Int) -> Unit,
    private val pagerState: PagerState<String>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_STOP reports the page. Other events are ignored, so the page is reported once
        // each time the owner stops.
        if (event == Lifecycle.Event.ON_STOP) {
            onSaveState(pagerState.currentPage)
        }
    }
}
