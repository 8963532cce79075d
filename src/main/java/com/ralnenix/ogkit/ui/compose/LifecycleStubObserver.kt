package com.ralnenix.ogkit.ui.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Implementation of [LifecycleEventObserver] which always throws a [NullPointerException] when notified.
 */
internal class LifecycleStubObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every event throws, so any lifecycle this is registered on fails while dispatching.
        throw NullPointerException()
    }
}
