/*
 * Finds the back stack entry for a destination id on the fragment's NavController and calls the
 * callback when that entry's lifecycle reports ON_CREATE. A DisposableEffect keyed on the entry
 * adds the observer and returns a result that removes it, or a no-op result when no entry was
 * found.
 */
package com.ralnenix.ogkit.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import app.logging.AppLogger

/**
 * This composable registers a callback to onCreated event of the backstack entry composable is used in
 */
@Composable
fun Fragment.BackStackEntryObserver(navControllerRes: Int, onNavBackStackEntryFound: (NavBackStackEntry?) -> Unit) {
    // Remembered per id, so later back stack changes don't redo the lookup; a fragment without a
    // NavController gives null.
    val backStackEntry = remember(navControllerRes) {
        (try { findNavController() } catch (e: IllegalStateException) { null })?.run {
            if (currentBackStack.value.lastOrNull() == null) null else {
                // Throws when the destination isn't on the back stack; the error is logged and the
                // entry becomes null.
                try { getBackStackEntry(navControllerRes) } catch (e: IllegalArgumentException) {
                    AppLogger.e(e)
                    null
                }
            }
        }
    }

    DisposableEffect(backStackEntry) {
        if (backStackEntry == null) EmptyDisposable() else {
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_CREATE) onNavBackStackEntryFound(backStackEntry)
                }
            }
            backStackEntry.lifecycle.addObserver(observer)
            BackStackEntryDisposable(backStackEntry, observer)
        }
    }
}
