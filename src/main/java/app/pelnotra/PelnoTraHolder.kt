package app.pelnotra

import android.util.Log
import android.view.View
import norvadex.ViewTracker
import norvadex.NorvaDex

/**
 * Holds one shared ViewTracker, created on first access to pelnoTraLazy.
 */
internal object PelnoTraHolder {

    /**
     * NONE mode does no locking, so first access must come from a single thread or two trackers
     * may be built.
     */
    val pelnoTraLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewTracker()
            .also { pelnoTra ->
                try {
                    // If either reflective value is null, the tracker is still returned, but its
                    // list is never swapped in.
                    NorvaDex.windowManagerInstance?.let { windowManager ->
                        NorvaDex.viewsField?.let { viewsField ->
                            // Hands the window manager's current views to the tracker and swaps its list in
                            @Suppress("UNCHECKED_CAST")
                            val mViews = viewsField.get(windowManager) as ArrayList<View>
                            // Copy the existing views before the swap, or windows that were
                            // already open would be missing from the tracker.
                            pelnoTra.viewList.addAll(mViews)
                            // From here on, the window manager adds and removes views directly in
                            // the tracker's list.
                            viewsField.set(windowManager, pelnoTra.viewList)
                        }
                    }
                } catch (e: Throwable) {
                    // Any reflection failure is only logged, and callers still get a tracker with
                    // whatever the list holds.
                    Log.w("NorvaDex", e)
                }
            }
    }
}
