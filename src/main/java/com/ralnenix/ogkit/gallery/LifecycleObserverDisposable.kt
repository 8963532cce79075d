package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Compose implementation of [DisposableEffectResult] that cleans up a [LifecycleEventObserver]
 * from a [LifecycleOwner] when disposed.
 */
internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Without this, the lifecycle keeps the observer and keeps calling onSaveState after the
        // view is gone.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
