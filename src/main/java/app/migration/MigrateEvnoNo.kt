/*
 * Builds saved push state from a stored opt-in flag, defaulting to opted in when absent, and
 * ignores any existing state.
 */
package app.migration

import androidx.datastore.migrations.SharedPreferencesView
import com.ralnenix.ogkit.push.data.SavedEvnoNoState

class MigrateEvnoNo : suspend (SharedPreferencesView, SavedEvnoNoState?) -> SavedEvnoNoState {
    override suspend operator fun invoke(
        migrationState: SharedPreferencesView,
        state: SavedEvnoNoState?,
    ): SavedEvnoNoState {
        // Only the first field is carried over; the other two start null.
        return SavedEvnoNoState(
            migrationState.getBoolean("OPT_IN_STATUS", true),
            null,
            null
        )
    }
}
