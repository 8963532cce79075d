/*
 * Detaches a lifecycle observer from a navigation back stack entry when a Compose disposable
 * effect ends, undoing the earlier registration.
 */
package com.ralnenix.ogkit.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry

class BackStackEntryDisposable(
    private val backStackEntry: NavBackStackEntry,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        backStackEntry.lifecycle.removeObserver(observer)
    }
}
