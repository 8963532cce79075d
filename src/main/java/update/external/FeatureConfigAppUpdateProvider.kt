/*
 * Reads the current feature configuration and turns it into an update state that is always wrapped
 * in a success result. When starting is allowed there is no update state; otherwise a required
 * update is returned that opens AppUpdateActivity.
 */
package update.external

import android.content.Intent
import app.util2.FutureIntent
import appupdate.AppUpdateSource
import appupdate.AppUpdateState
import appupdate.DefaultConfigFlowA
import cache.CacheResult
import com.ralnenix.ogkit.update.AppUpdateActivity
import com.ralnenix.ogkit.update.AppUpdateFeatureConfiguration
import kotlinx.coroutines.flow.first

class FeatureConfigAppUpdateProvider(
    private val configFlow: DefaultConfigFlowA,
) : AppUpdateSource {
    override suspend fun loadUpdates(): CacheResult<AppUpdateState?> {
        // first() suspends until the flow emits once. It throws if the flow completes without
        // emitting.
        val config: AppUpdateFeatureConfiguration = configFlow.first()

        return CacheResult.Success(
            if (config.isAllowedToStart) {
                null
            } else {
                AppUpdateState.RequiredUpdate(
                    futureIntent = FutureIntent(
                        AppUpdateActivity::class.java,
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )
            }
        )
    }
}
