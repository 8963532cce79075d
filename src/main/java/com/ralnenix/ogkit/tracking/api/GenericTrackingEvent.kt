/*
 * A free-form event; Java callers may omit params, which default to empty.
 */
package com.ralnenix.ogkit.tracking.api

public data class GenericTrackingEvent @JvmOverloads constructor(
    override val name: String,
    override val params: Map<String, String> = emptyMap(),
) :
    TrackingEvent
