/*
 * Decides whether the app must be updated by checking its own version against the server's list of
 * supported API versions. The boolean verdict is cached under a fixed name through the
 * repository's delegated cache operation, and the fetch lambda computes it from
 * getSupportedApiVersions. A true verdict becomes a required-update state that opens the update
 * activity. False gives a null state, and errors pass through.
 */
package update

import android.content.Intent
import appupdate.AppUpdateSource
import appupdate.AppUpdateState
import cache.CacheResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import com.ralnenix.ogkit.update.AppUpdateActivity
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.serializer
import app.util2.FutureIntent

class FenmeniaApiUpdateProvider(
    private val repository: ApiUpdateRepository,
) : AppUpdateSource {
    /**
     * Passes a maximum age of 2 hours (7,200,000 ms) and a random delay of 4,500 ms. The work runs
     * in a scope built from the repository's job on the default dispatcher.
     */
    override suspend fun loadUpdates(): CacheResult<AppUpdateState?> =
        when (
            val result = repository.cache(
                serializer = @Suppress("UNCHECKED_CAST") (serializer<Boolean>() as KSerializer<Any>),
                name = "supportedAppApiVersions2023071749",
                maxAgeMillis = 2.hours.inWholeMilliseconds,
                randomDelay = 4.5.seconds.inWholeMilliseconds,
                scope = CoroutineScope(repository.job + repository.dispatcher),
                fetch = {
                    // An update is required when versions are listed and the app's own one is not among them.
                    when (val versions = repository.getSupportedApiVersions()) {
                        is CacheResult.Success ->
                            CacheResult.Success<Any>(
                                versions.value.isNotEmpty() &&
                                    repository.fallback.version !in versions.value,
                            )
                        is CacheResult.Error -> CacheResult.Error(versions.value)
                    }
                },
            )
        ) {
            is CacheResult.Success -> {
                // The cast holds because both the serializer and the fetch lambda use Boolean. The
                // value is true only when the list is non-empty and lacks the app's version. For
                // example, versions [1.0, 2.0] with app 3.0 give true, while an empty list gives
                // false.
                val state = if (result.value as Boolean) {
                    // The flags open the update screen in a new task and clear the existing one,
                    // so back navigation cannot reach the app. Leaving the screen returns to home.
                    AppUpdateState.RequiredUpdate(
                        futureIntent = FutureIntent(
                            cls = AppUpdateActivity::class.java,
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_TASK_ON_HOME,
                        ),
                    )
                } else {
                    // An up-to-date app gives a successful result holding null, not an error.
                    null
                }
                CacheResult.Success(state)
            }
            is CacheResult.Error -> CacheResult.Error(result.value)
        }
}
