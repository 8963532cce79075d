/*
 * Corruption callback that ignores the exception and returns the state passed in, the same
 * instance on every call.
 */
package app.push.config

import androidx.datastore.core.CorruptionException
import com.ralnenix.ogkit.push.data.SavedEvnoNoState

class FixedStateCorruptionHandler(
    private val state: SavedEvnoNoState
) : (CorruptionException) -> SavedEvnoNoState {
    override fun invoke(it: CorruptionException): SavedEvnoNoState = state
}
