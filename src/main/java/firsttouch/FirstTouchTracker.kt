package firsttouch

import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService

/**
 * Tracks the first touch after each app start as a "touch" event: appStarted is set whenever the
 * app comes to the foreground, and the first touch in any window clears it, so later touches are
 * not tracked until the next start.
 */
class FirstTouchTracker(private val trackingService: TrackingService) {
    @Volatile
    var appStarted: Boolean = false

    @Synchronized
    fun onTouch() {
        if (appStarted) {
            appStarted = false
            trackingService.trackEvent(GenericTrackingEvent("touch"))
        }
    }
}
