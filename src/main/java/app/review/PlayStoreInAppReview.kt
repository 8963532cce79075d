package app.review

import android.app.Activity
import app.dump.ActivityListener
import app.logging.AppLogger
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.ralnenix.ogkit.review.ReviewFeatureConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Implements AppReviewDelegate on top of ReviewManager: prepareAppReview fetches a ReviewInfo in
 * the background, and launchAppReview uses it. Both steps are gated by the feature configuration
 * and by ReviewPermission.
 */
class PlayStoreInAppReview(
    private val reviewManager: ReviewManager,
    private val scope: CoroutineScope,
    private val activityListener: ActivityListener,
    private val permission: ReviewPermission,
    private val featureConfig: Flow<ReviewFeatureConfiguration>
) : AppReviewDelegate {

    /**
     * Holds the pending ReviewInfo request started by prepareAppReview. It is null until prepared
     * and is reset after a review flow, so the next launch fetches fresh info.
     */
    private var reviewInfoDeferred: Deferred<ReviewInfo?>? = null

    override fun prepareAppReview() {
        this.reviewInfoDeferred = scope.async {
            requestReviewInfo()
        }
    }

    /**
     * Returns true as soon as the launch coroutine is started, not when the review flow completes.
     * It returns false only when the feature is disabled or a review is not yet permitted.
     */
    override suspend fun launchAppReview(): Boolean {
        val config = featureConfig.first()

        return if (!config.isEnabled) {
            return false
        } else if (!permission.isReviewPermitted()) {
            AppLogger.info("Trying to launch review before required time has expired")
            false
        } else {
            scope.launch {
                AppLogger.info("Awaiting reviewInfo")
                // Falls back to a fresh request when nothing was prepared or the prepared request
                // gave null. If that also gives null, the launch ends without showing anything.
                val info = reviewInfoDeferred?.await() ?: requestReviewInfo() ?: return@launch

                // Uses the most recently tracked activity whose reference is still alive. With
                // none available, no review is shown.
                val activity =
                    activityListener.activities.lastOrNull()?.reference?.get() as Activity? ?: return@launch
                AppLogger.info("Launching app review")
                reviewManager.launchReviewFlow(activity, info).await()
                AppLogger.info("Launching app review finished")

                // This runs only after the flow's task completes, so a missing activity or missing
                // info leaves the permission state untouched.
                permission.onAppReview()
                this@PlayStoreInAppReview.reviewInfoDeferred = null
            }
            true
        }
    }

    /**
     * Re-checks both gates because it can run later than the check in launchAppReview. Any
     * exception from requestReview is logged and turned into null.
     */
    private suspend fun requestReviewInfo(): ReviewInfo? {
        val config = featureConfig.first()
        return if (!config.isEnabled) {
            return null
        } else if (!permission.isReviewPermitted()) {
            AppLogger.warn("Trying to request review info before required time has expired")
            null
        } else {
            AppLogger.info("Requesting ReviewInfo")
            val info = try {
                reviewManager.requestReview()
            } catch (e: Exception) {
                AppLogger.warn(e, "Received Error while fetching requestInfo")
                null
            }
            AppLogger.info("Received ReviewInfo: $info")
            info
        }
    }
}
