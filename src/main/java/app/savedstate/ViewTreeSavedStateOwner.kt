package app.savedstate

import androidx.lifecycle.b0_2
import androidx.savedstate.a_2

/**
 * Owners are stored as view tags and found by walking up parent views.
 */
interface ViewTreeSavedStateOwner : b0_2 {
    val savedStateRegistryOwner: a_2
}
