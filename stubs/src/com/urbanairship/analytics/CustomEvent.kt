// Stand-in for the Urban Airship SDK (com.urbanairship.analytics), which no registry serves: named
// events, recorded by the analytics component in memory.
package com.urbanairship.analytics

import com.urbanairship.UAirship
import com.urbanairship.json.JsonMap
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList

class CustomEvent private constructor(builder: Builder) {
    val eventName: String = builder.eventName
    val eventValue: BigDecimal? = builder.eventValue
    val properties: JsonMap = builder.properties.build()

    /** Adds this event to the shared instance's analytics. */
    fun track() = UAirship.shared().analytics.addEvent(this)

    class Builder(internal val eventName: String) {
        internal var eventValue: BigDecimal? = null
        internal val properties = JsonMap.newBuilder()

        fun setEventValue(value: BigDecimal?) = apply {
            require(value == null || value.abs() <= MAX_TOTAL_VALUE) { "Event value out of range" }
            eventValue = value
        }

        fun addProperty(name: String, value: String) = apply { properties.put(name, value) }

        fun build(): CustomEvent {
            require(eventName.isNotEmpty() && eventName.length <= MAX_CHARACTER_LENGTH) { "Event name must be 1 to 255 characters" }
            return CustomEvent(this)
        }
    }

    companion object {
        const val MAX_CHARACTER_LENGTH = 255
        @JvmField
        val MAX_TOTAL_VALUE: BigDecimal = BigDecimal(Int.MAX_VALUE)

        @JvmStatic
        fun newBuilder(eventName: String) = Builder(eventName)
    }
}

class Analytics internal constructor() {
    private val recorded = CopyOnWriteArrayList<CustomEvent>()

    @Volatile
    var isEnabled: Boolean = true

    /** The events added while enabled, oldest first. */
    val events: List<CustomEvent> get() = recorded.toList()

    /**
     * The event only goes into this in-memory list, and is dropped while disabled; the SDK instead
     * stores events and uploads them to Airship's servers.
     */
    fun addEvent(event: CustomEvent) {
        if (isEnabled) recorded.add(event)
    }
}
