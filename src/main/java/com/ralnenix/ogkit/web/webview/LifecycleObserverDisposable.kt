/*
 * Ends a lifecycle observer registration when a Compose DisposableEffect is disposed, removing the
 * held observer from the owner's lifecycle.
 */
package com.ralnenix.ogkit.web.webview

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
