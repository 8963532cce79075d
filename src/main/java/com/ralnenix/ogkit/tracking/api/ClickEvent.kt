/*
 * A "click" event with its target under "target"; additionalParams are merged after it, so an
 * extra "target" key replaces it.
 */
package com.ralnenix.ogkit.tracking.api

public data class ClickEvent(public val target: String, public val additionalParams: Map<String, String> = emptyMap()) :
    TrackingEvent {
    override val name: String = "click"
    override val params: Map<String, String> = mapOf("target" to target) + additionalParams
}
