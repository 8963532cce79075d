package com.ralnenix.ogkit.tracking.api

/**
 * Implementers need only a name; without an override, params is an empty map.
 */
interface TrackingEvent {
    /** The name of this tracking event */
    val name: String

    /** The parameters for this tracking event */
    val params: Map<String, String>
        get() = emptyMap()
}
