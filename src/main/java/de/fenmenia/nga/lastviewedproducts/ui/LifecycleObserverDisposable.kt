/*
 * Acts as the result of a Compose DisposableEffect, unregistering the given observer from the
 * owner's lifecycle when the effect leaves composition or restarts.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
