/*
 * Adds an observer to the process lifecycle at app startup, which logs and clears the badges
 * repository each time the app comes to the foreground. Listing KoinInitializer as a dependency
 * makes Koin start first, so get can resolve.
 */
package com.ralnenix.ogkit.customer

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import app.state.BadgesRepository
import com.ralnenix.ogkit.base.koin.KoinInitializer
import app.logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class AppLifecycleObserverInitializer : Initializer<Unit>, KoinComponent {
    override fun create(context: Context) {
        // Inside the anonymous observer, this means the observer, so the outer KoinComponent is
        // captured here to call get.
        val initializer = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                AppLogger.log("App is in Foreground")
                val badgesRepository = initializer.get<BadgesRepository>()
                badgesRepository.clear()
            }
        })
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(KoinInitializer::class.java)
}
