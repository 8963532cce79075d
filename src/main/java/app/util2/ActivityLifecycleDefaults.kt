/*
 * Gives the seven core activity lifecycle callbacks empty bodies, so an implementation overrides
 * only the events it needs and ignores the rest.
 */
package app.util2

import android.app.Activity
import android.app.Application
import android.os.Bundle

// A base implementation for callback objects to be passed into
// [Application.registerActivityLifecycleCallbacks].
interface ActivityLifecycleDefaults: Application.ActivityLifecycleCallbacks
{
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    // Here outState is non-null, so an override can write state into it directly.
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
