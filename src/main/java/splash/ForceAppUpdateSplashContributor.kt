package splash

import appupdate.AppUpdateChecker
import appupdate.AppUpdateState
import com.ralnenix.ogkit.splash.SplashContributor

/**
 * Prevents the regular app start while a required app update exists.
 */
class ForceAppUpdateSplashContributor(
    private val updateChecker: AppUpdateChecker
) : com.ralnenix.ogkit.splash.SplashContributor {

    // cache for required updates after the first check
    private var results: List<AppUpdateState.RequiredUpdate>? = null

    /**
     * The list is cached even when empty, so updateChecker runs once per instance.
     */
    override suspend fun getResult(): SplashContributor.Outcome {
        // check for update if results are not in cache
        (results ?: updateChecker.checkForUpdates().filterIsInstance<AppUpdateState.RequiredUpdate>()).apply {
            // update cache with result
            results = this
            // This return exits getResult directly with Proceed.
            return this@apply.ifEmpty {
                return SplashContributor.Outcome.Proceed
            }.let {
                // Only the first required update's intent is launched.
                SplashContributor.Outcome.VetoRegularAppStart(
                    SplashContributor.Target.ActivityTarget(
                        it.first().futureIntent
                    ),
                    SplashContributor.Priority.PREVENT_APP_START
                )
            }
        }
    }
}
