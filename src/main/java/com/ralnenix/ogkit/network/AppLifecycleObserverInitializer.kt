/*
 * At app startup, registers a process-wide lifecycle observer that runs when the whole app moves
 * to the background. It logs the event, clears the session id and pending URI held in
 * SessionRepository, and flushes WebView cookies.
 */
package com.ralnenix.ogkit.network

import android.content.Context
import android.webkit.CookieManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import app.session.SessionRepository
import com.ralnenix.ogkit.base.koin.KoinInitializer
import app.logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppLifecycleObserverInitializer :
    Initializer<Unit>,
    KoinComponent {
    override fun create(context: Context) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    AppLogger.info("App is in Background")
                    get<SessionRepository>().run {
                        sessionId = null
                        pendingUri = null
                    }
                    // Flushing writes in-memory cookies to persistent storage, so they are kept if
                    // the process is killed while in the background.
                    CookieManager.getInstance().flush()
                }
            },
        )
    }

    /**
     * Runs after KoinInitializer, so Koin is started before onStop resolves SessionRepository.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>> = listOf(KoinInitializer::class.java)
}
