/*
 * Gates tracking behind an observable isEnabled flag: track forwards events to dispatch only while
 * enabled, and each accepted assignment of true replays every stored user property through
 * onUserPropertySet. Subclasses override the open hooks, and canChangeEnabled can veto an
 * assignment.
 */
package com.ralnenix.ogkit.tracking.api

import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class BaseTracker(enabled: Boolean = false) {
    class EnabledProperty(initialValue: Boolean, private val tracker: BaseTracker): ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            tracker.onEnabledChanged(newValue)
            // Runs on every accepted assignment of true, even when the flag was already true.
            if (newValue) {
                tracker.userProperties.forEach {
                    tracker.onUserPropertySet(UserProperty(it.key, it.value))
                }
            }
        }
        /**
         * A false result rejects the assignment, leaving isEnabled unchanged and skipping
         * afterChange.
         */
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
                tracker.canChangeEnabled(newValue)
    }
    private val enabledProperty = EnabledProperty(enabled, this)
    @Suppress("MemberVisibilityCanBePrivate")
    var isEnabled: Boolean by enabledProperty
    open fun onEnabledChanged(enabled: Boolean) { }
    open fun canChangeEnabled(enabled: Boolean): Boolean = true

    val userProperties: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    open fun onUserPropertySet(userProperty: UserProperty) { }

    open fun dispatch(trackingEvent: TrackingEvent) { }

    fun track(trackingEvent: TrackingEvent) {
        if (!isEnabled) return
        dispatch(trackingEvent)
    }
}
