package norvadex

import android.view.View
import app.pelnotra.ViewVisibilityListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds a `MutableList<View>` that notifies listeners when views are added to or removed from it.
 */
internal class ViewTracker {

    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is iterating over
     * them.
     */
    private val viewListeners = CopyOnWriteArrayList<ViewVisibilityListener>()

    /**
     * Views whose additions and removals are reported to [viewListeners].
     */
    @Suppress("LeakingThis") // Not called during initialization, no leaking this
    val viewList: ObservedViewList = ObservedViewList()

    inner class ObservedViewList : ArrayList<View>()  {

        // Listeners are told before the view is stored, so a listener reading viewList does not
        // see it yet.
        override fun add(element: View): Boolean {
            for (listener in viewListeners) {
                listener.onVisibilityChanged(element, true)
            }
            return super.add(element)
        }

        override fun removeAt(index: Int): View {
            // The view leaves the list first; listeners only hear of it afterwards.
            return super.removeAt(index).also { removedView ->
                for (listener in viewListeners) {
                    listener.onVisibilityChanged(removedView, false)
                }
            }
        }

    }

}
