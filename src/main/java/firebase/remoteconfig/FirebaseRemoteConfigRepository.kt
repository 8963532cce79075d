/*
 * Holds Firebase Remote Config values as a string map in a state flow, seeded at construction and
 * replaced after each successful fetchAndActivate in update.
 */
package firebase.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.CancellationException
import app.logging.AppLogger

class FirebaseRemoteConfigRepository() {
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Starts from the values active at construction, so collectors see them before update
     * finishes.
     */
    private val configState = MutableStateFlow(remoteConfig.all.toConfigMap())

    private fun Map<String, FirebaseRemoteConfigValue>.toConfigMap() = mapValues { it.value.asString() }

    /**
     * Returns the current remote config values as a read-only flow.
     * @return StateFlow<Map<String, String>>
     */
    fun getConfigStateCopy(): StateFlow<Map<String, String>> {
        return configState
    }

    /**
     * Updates the remote config by fetching and activating changes.
     */
    suspend fun update() {
        try {
            remoteConfig.fetchAndActivate().await()
            // Reached only when the fetch succeeds; a failed fetch keeps the previous map.
            configState.value = remoteConfig.all.toConfigMap()
        } catch (exception: CancellationException) {
            // Rethrown so cancellation still propagates instead of being logged.
            throw exception
        } catch (exception: Throwable) {
            // Other failures are only logged, so callers continue with the old values.
            AppLogger.e(exception, "Failed to fetch and activate Firebase remote config.")
        }
    }

}
