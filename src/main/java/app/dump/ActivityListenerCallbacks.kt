package app.dump

import android.app.Activity
import android.os.Bundle
import app.util2.ActivityLifecycleDefaults

/** Keeps [ActivityListeners] in step with the activities that Android creates and destroys. */
class ActivityListenerCallbacks(private val listeners: ActivityListeners) : ActivityLifecycleDefaults {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        listeners.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        listeners.remove(activity)
    }
}
