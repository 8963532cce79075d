/*
 * The body for a Compose DisposableEffect. It sends a ViewEvent with the screen name on each
 * ON_RESUME of the lifecycle owner. It returns a DisposableObserver, which removes the observer
 * when the effect is disposed.
 */
package com.ralnenix.ogkit.tracking.api

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class TrackScreenViewEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val tracker: TrackingService,
    private val screenName: String
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Tracks a screen view each time the lifecycle owner is resumed.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                tracker.trackEvent(ViewEvent(screenName))
            }
        }
        // If the owner is already resumed, addObserver delivers the events up to its current
        // state, so a view is tracked at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        return DisposableObserver(lifecycleOwner, observer)
    }
}
