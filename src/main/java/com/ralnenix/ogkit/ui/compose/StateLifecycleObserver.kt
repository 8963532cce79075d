package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * StateLifecycleObserver provides a way to acquire access to Lifecycle events via Compose state
 */
internal class StateLifecycleObserver(private val state: MutableState<Lifecycle.Event>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the latest event is kept, so several events before the next read show up as the
        // last one.
        state.value = event
    }
}
