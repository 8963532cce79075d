package app.assortment2

import androidx.datastore.core.CorruptionException
import com.ralnenix.ogkit.assortment.api.NavigationEntry

// Replaces corrupted stored data with nothing.
class NoOpCorruptionHandler : (CorruptionException) -> NavigationEntry? {
    /**
     * Every corruption gives the same null, whatever the exception holds.
     */
    override fun invoke(it: CorruptionException): NavigationEntry? = null
}
