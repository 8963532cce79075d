/*
 * Once Koin is started, looks up the shared ActivityListeners from Koin and registers it on the
 * Application, wrapped in ActivityListenerCallbacks, so activity lifecycle events reach those
 * listeners.
 */
package com.ralnenix.ogkit.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.dump.ActivityListenerCallbacks
import app.dump.ActivityListeners
import com.ralnenix.ogkit.base.koin.KoinInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

public class ActivityListenerInitializer : Initializer<Unit>, KoinComponent {

    /**
     * The lookup uses this object's own scope if it is a KoinScopeComponent, and otherwise Koin's
     * root scope.
     */
    override fun create(context: Context) {
        (if (this is KoinScopeComponent) this.scope else this.getKoin().scopeRegistry.rootScope)
           .get<ActivityListeners>()
           .also { listeners ->
               (context.applicationContext as Application).registerActivityLifecycleCallbacks(ActivityListenerCallbacks(listeners))
           }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // App Startup runs KoinInitializer before this one, so Koin exists when create calls get.
        return listOf(KoinInitializer::class.java)
    }
}
