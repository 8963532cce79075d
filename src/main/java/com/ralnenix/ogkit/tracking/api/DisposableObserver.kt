/*
 * A Compose disposal handle: when the effect leaves composition or restarts, it removes the
 * observer from the owner's lifecycle, so no events reach it afterwards.
 */
package com.ralnenix.ogkit.tracking.api

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DisposableObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
