package com.ralnenix.ogkit.tracking.api

import org.koin.core.component.KoinComponent
import kotlin.reflect.KClass

/**
 * Vendor agnostic tracking entry point. Abstraction over different trackers.
 */
public class TrackingService : KoinComponent {

    /**
     * Removes all tracker duplicates (trackers of the same class) and returns the remaining ones.
     */
    fun getTrackers(): ArrayList<BaseTracker> {
        // Resolved on every call, so the current Koin registrations are always used.
        val originalList = getKoin().getAll<BaseTracker>().toMutableList()
        val classSet = HashSet<KClass<out BaseTracker>>()
        val filteredList = ArrayList<BaseTracker>()
        for (tracker in originalList) {
            // add returns false for a class already seen, so only the first tracker of each class
            // is kept.
            if (classSet.add(tracker::class)) {
                filteredList.add(tracker)
            }
        }
        return filteredList
    }

    public fun trackUserProperty(property: UserProperty) {
        getTrackers().forEach { tracker ->
            // The tracker's local user properties are updated even while it is disabled.
            tracker.userProperties[property.key] = property.value
            if (tracker.isEnabled) {
                tracker.onUserPropertySet(property)
            }
        }
    }

    public fun trackEvent(trackingEvent: TrackingEvent) {
        // Unlike trackUserProperty, no isEnabled check is made here.
        getTrackers().forEach { tracker ->
            tracker.track(trackingEvent)
        }
    }
}
