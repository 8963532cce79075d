package app.tracking2

import work.WorkLogger

object ConstraintTrackingWorkerTags {
    /**
     * Initialised once, on first access to this object, then reused.
     */
    val TAG = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")
}
