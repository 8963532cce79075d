/*
 * Adapts the shared tracking API: each dispatched event is mapped, and only when the mapper
 * returns a result is it both posted as a landmark and forwarded to the firebase tracker as a
 * "landmark" event.
 */
package app.tracking.landmark

import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import tracker.FirebaseTracker

internal class LandmarkTracker(private val trackingEventMapper: TrackingEventMapper, private val repository: LandmarkRepository, private val firebase: FirebaseTracker) : BaseTracker(enabled = true) {
    /** The landmark tracker always stays enabled. */
    override fun canChangeEnabled(enabled: Boolean): Boolean = false

    override fun dispatch(trackingEvent: TrackingEvent) {
        val event = trackingEventMapper.mapEvent(trackingEvent) ?: return
        repository.writeLandmark(event)
        // The "type" pair is added last, so it replaces any attribute already named "type".
        firebase.track(GenericTrackingEvent("landmark", event.getAttributes() + ("type" to event.name)))
    }
}
