/*
 * Lifecycle observer tied to one back stack entry: it passes that entry to the callback each time
 * an ON_RESUME event arrives and ignores every other event.
 */
package com.ralnenix.ogkit.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry

internal class BackStackEntryLifecycleObserver(
    private val entry: NavBackStackEntry,
    private val callback: (entry: NavBackStackEntry) -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            callback.invoke(entry)
        }
    }
}
