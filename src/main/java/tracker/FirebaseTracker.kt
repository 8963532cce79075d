package tracker

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.UserProperty

/**
 * Sends tracking events and user properties to Firebase Analytics. Starts disabled, like the
 * analytics collection (see FirebaseAnalyticsInitializer); enabling it turns collection on.
 */
class FirebaseTracker(private val analytics: FirebaseAnalytics) : BaseTracker() {

    override fun onEnabledChanged(enabled: Boolean) {
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun onUserPropertySet(userProperty: UserProperty) {
        analytics.setUserProperty(userProperty.key, userProperty.value)
    }

    override fun dispatch(trackingEvent: TrackingEvent) {
        val params = Bundle()
        trackingEvent.params.forEach { (key, value) -> params.putString(key, value) }
        analytics.logEvent(trackingEvent.name, params)
    }
}
