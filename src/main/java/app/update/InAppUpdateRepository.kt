/*
 * Keeps the latest Play in-app update info in a state flow, storing it only when an update is
 * available, and exposes through UpdateAvailabilityFlow whether an immediate update is allowed.
 * initialize reads the first emitted feature configuration and fetches only when in-app updates
 * are enabled. fetchAppUpdate can also be called directly to refresh the stored state.
 */
package app.update

import appupdate.DefaultConfigFlowA
import cache.NetworkError
import cache.logError
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import com.ralnenix.ogkit.update.AppUpdateFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class InAppUpdateRepository(
    val appUpdateManager: AppUpdateManager,
    featureConfigFlow: DefaultConfigFlowA,
) {

    private val featureConfigFlow: Flow<AppUpdateFeatureConfiguration> = featureConfigFlow

    /**
     * Starts as null, so availability emits false until a fetch finds an available update.
     */
    val updateState = MutableStateFlow<AppUpdateInfo?>(value = null)

    val availability: Flow<Boolean> = UpdateAvailabilityFlow(upstream = updateState)

    suspend fun initialize() {
        val config = featureConfigFlow.first()
        if (!config.enableInAppUpdate) return

        fetchAppUpdate()
    }

    suspend fun fetchAppUpdate() {
        // A failed request is logged and turned into null instead of being rethrown.
        val info = runCatching { appUpdateManager.requestAppUpdateInfo() }
            .onFailure { error ->
                NetworkError.UnexpectedException(throwable = error)
                    .logError(message = "Failed to request app update info")
            }
            .getOrNull()

        val availableInfo = info?.takeIf { it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE }
        // Overwrites any earlier value, so a failed fetch or a fetch with no update clears a
        // previously stored update.
        updateState.value = availableInfo
    }
}
