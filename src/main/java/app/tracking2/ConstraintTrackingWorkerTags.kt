/*
 * Holds a WorkManager log tag built with WorkManager's own tag-prefix helper.
 */
package app.tracking2

import androidx.work.Logger as WorkLogger

object ConstraintTrackingWorkerTags {
    val TAG = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")
}
