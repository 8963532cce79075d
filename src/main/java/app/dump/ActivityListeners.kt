package app.dump

import android.app.Activity
import java.lang.ref.WeakReference

typealias ActivityListener = ActivityListeners

/** One live activity: [key] is its task id, the reference is weak so the registry keeps no activity alive. */
class ActivityEntry(val key: Int, val reference: WeakReference<Activity>)

/** Registry of the live activities, oldest first; fed by [ActivityListenerCallbacks]. */
class ActivityListeners {
    private val entries = mutableListOf<ActivityEntry>()

    val activities: List<ActivityEntry> get() = synchronized(entries) { entries.toList() }

    @JvmName("activityList")
    fun getActivities(): List<ActivityEntry> = activities

    fun add(activity: Activity) = synchronized(entries) {
        entries.add(ActivityEntry(activity.taskId, WeakReference(activity)))
    }

    fun remove(activity: Activity) = synchronized(entries) {
        entries.removeAll { it.reference.get().let { a -> a == null || a == activity } }
    }
}
