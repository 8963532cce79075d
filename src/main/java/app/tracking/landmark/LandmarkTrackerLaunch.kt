package app.tracking.landmark

import com.ralnenix.ogkit.tracking.api.BaseTracker

/**
 * The smallest LandmarkTracker that BaseTracker's type check needs. It stands in until the full
 * app/tracking/landmark/LandmarkTracker.kt (issue 12) is built; delete this file then.
 */
internal class LandmarkTracker : BaseTracker(enabled = true)
