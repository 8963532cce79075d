package update.external

import app.util.b0_2
import android.content.Intent
import app.util2.FutureIntent
import appupdate.AppUpdateSource
import appupdate.AppUpdateState
import appupdate.DefaultConfigFlowC
import cache.CacheResult
import com.ralnenix.ogkit.update.AppUpdateActivity
import com.ralnenix.ogkit.update.AppUpdateFeatureConfiguration

class FeatureConfigAppUpdateProvider(
    private val configFlow: DefaultConfigFlowC,
) : AppUpdateSource {
    override suspend fun getAvailableUpdate(): CacheResult<AppUpdateState> {
        val config: AppUpdateFeatureConfiguration = b0_2.u(configFlow)

        // The result is always a success. Null means no update is required; otherwise the update
        // activity starts in a new task that clears the existing one.
        return CacheResult.Success(
            if (config.isAllowedToStart()) {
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
