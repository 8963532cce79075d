/*
 * Persists the user's own push opt-in choice in a DataStore and exposes it as a flow. Each write
 * replaces the whole saved record and stamps it with the injected clock's current time and the
 * app's version code.
 */
package push.optin

import android.content.Context
import androidx.datastore.core.DataStore
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import java.time.Clock
import java.time.Instant
import app.util2.getVersionCode

class EvnoNoLocalDataSource(
    private val dataStore: DataStore<SavedEvnoNoState>,
    private val context: Context,
    private val clock: Clock = Clock.systemUTC()
) {

    suspend fun setEvnoNoState(optedIn: Boolean) {
        dataStore.updateData {
            SavedEvnoNoState(
                hasOptedIn = optedIn,
                lastChangeTimeStamp = Instant.now(clock).toEpochMilli(),
                lastChangeBundleVersion = context.getVersionCode()
            )
        }
    }

    fun getOptInStateFlow() = dataStore.data
}
