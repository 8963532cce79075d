/*
 * Stores each activity's outgoing state bundle when it is saved. When that activity stops, the
 * bundle is removed from the initializer's shared savedStates map and a size dump of it is logged.
 * Nothing is logged unless save happens before stop.
 */
package app.dump

import android.app.Activity
import android.os.Bundle
import app.logging.AppLogger
import app.util2.ActivityLifecycleDefaults
import com.ralnenix.ogkit.base.SavedInstanceStateDumpInitializer
import java.lang.ref.WeakReference

/** Dumps a captured [Bundle] when the originating activity reaches `onActivityStopped`. */
internal class SavedStateDumpCallbacks(
    private val initializer: SavedInstanceStateDumpInitializer,
) : ActivityLifecycleDefaults {
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        initializer.savedStates[WeakReference(activity)] = outState
    }

    override fun onActivityStopped(activity: Activity) {
        // WeakReference keys compare by identity, so the entry is found by dereferencing each key
        // and is then removed by its exact key.
        val entry = initializer.savedStates.entries.firstOrNull { it.key?.get() == activity } ?: return
        val savedState = entry.value
        initializer.savedStates.remove(entry.key)
        // The dump starts at depth 0 and stops ten levels deep.
        AppLogger.logger.log(
            activity.javaClass.simpleName + ".onSaveInstanceState: " +
                BundleDumper.dumpBundle(savedState ?: Bundle.EMPTY, "", 0, 10),
        )
    }
}
