/*
 * Attaches a FirstTouchInterceptor to the phone windows of the app's root views during app
 * startup. Root views that already exist are handled on the main thread. Root views added later
 * are handled by a Curtains listener. Each process start marks the shared tracker as started and
 * scans all root views again.
 */
package de.fenmenia.nga.landmark.touch

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import com.ralnenix.ogkit.base.koin.KoinInitializer
import curtains.Curtains
import curtains.OnRootViewAddedListener
import curtains.phoneWindow
import curtains.touchEventInterceptors
import firsttouch.FirstTouchInterceptor
import firsttouch.FirstTouchTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.applicationScope

class FirstTouchInitializer :
    Initializer<Unit>,
    KoinComponent {
    override fun create(context: Context) {
        // Resolved from Koin, which only works because dependencies() makes KoinInitializer run
        // first.
        val nga = get<FirstTouchTracker>()

        // On the main thread, where views and Curtains' window list live.
        applicationScope().launch(Dispatchers.Main) {
            Curtains.rootViews.forEach {
                attachToPhoneWindow(it, nga)
            }
        }
        // Covers windows created after startup, such as new activities or dialogs.
        Curtains.onRootViewsChangedListeners.add(
            OnRootViewAddedListener { view ->
                attachToPhoneWindow(view, nga)
            },
        )
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // onStart runs on every return to the foreground. The flag is set before the
                    // root views are scanned again.
                    nga.appStarted = true
                    Curtains.rootViews.forEach {
                        attachToPhoneWindow(it, nga)
                    }
                }
            },
        )
    }

    /**
     * Startup runs KoinInitializer before create(), so the get() call above can resolve the
     * tracker.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(KoinInitializer::class.java)

    // Installs the first-touch interceptor once per phone window.
    private fun attachToPhoneWindow(
        view: View,
        nga: FirstTouchTracker,
    ) {
        val window = view.phoneWindow

        // Root views with no phone window are skipped.
        if (window != null) {
            // Any interceptor already present counts, so repeated scans from onStart and the
            // listener never add a second one.
            if (window.touchEventInterceptors.isEmpty()) {
                window.touchEventInterceptors.add(FirstTouchInterceptor(nga, window))
            }
        }
    }
}
