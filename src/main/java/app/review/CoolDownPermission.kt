/*
 * Allows a review prompt at most once per 42 days by storing the last prompt time in DataStore;
 * onAppReview must run after each prompt, or the window never starts.
 */
package app.review

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import timber.log.Timber
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration.Companion.days
import kotlin.time.toJavaDuration

class CoolDownPermission(
    private val dataStore: DataStore<Preferences>,
) : ReviewPermission {

    companion object {
        private val timestampKey = longPreferencesKey(
            name = "coolDownAppReviewPermissionTimestamp"
        )
    }

    private val coolDownDuration = 42.days
    private val clock: Clock = Clock.systemUTC()

    override suspend fun isReviewPermitted(): Boolean {
        val lastExecutionTimestamp = getTimestamp()
        val now = Instant.now(clock)

        // Permits when nothing is stored or the stored time is strictly older than 42 days; a
        // prompt exactly 42 days ago is refused.
        return lastExecutionTimestamp == null || now.minus(coolDownDuration.toJavaDuration())
            .isAfter(lastExecutionTimestamp)
    }

    override suspend fun onAppReview() {
        dataStore.edit {
            it[timestampKey] = Instant.now().toEpochMilli()
        }
    }

    private suspend fun getTimestamp(): Instant? {
        // A read error is logged and treated as no timestamp, so storage failures permit a review.
        return dataStore.data.timestampFlow(timestampKey).catch {
            Timber.e(it)
            emit(null)
        }.first()
    }
}
