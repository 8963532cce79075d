/*
 * Lets a view tree expose a saved-state registry owner together with its lifecycle.
 */
package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner

interface ViewTreeSavedStateOwner : LifecycleOwner {
    val savedStateRegistryOwner: SavedStateRegistryOwner
}
