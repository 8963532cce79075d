/*
 * Answers any CorruptionException with the SavedEvnoNoState given at construction, whatever the
 * exception says.
 */
package app.config

import androidx.datastore.core.CorruptionException
import com.ralnenix.ogkit.push.data.SavedEvnoNoState

class EvnoNoStateCorruptionHandler(
    private val defaultState: SavedEvnoNoState
) : Function1<CorruptionException, SavedEvnoNoState> {
    override fun invoke(it: CorruptionException): SavedEvnoNoState {
        return defaultState
    }
}
