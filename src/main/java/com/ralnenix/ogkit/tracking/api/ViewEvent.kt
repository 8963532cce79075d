/*
 * Event named "view" whose params hold the view name; an additionalParams "view" key overrides it.
 */
package com.ralnenix.ogkit.tracking.api

data class ViewEvent(
    val view: String,
    private val additionalParams: Map<String, String>
): TrackingEvent {
    constructor(view: String): this(view, emptyMap())

    override val name: String = "view"

    override val params: Map<String, String> = mapOf("view" to view) + additionalParams
}
