/*
 * Events for opening a URI in a browser or custom tab; both share params derived from the URI.
 */
package com.ralnenix.ogkit.tracking.api

import android.net.Uri
import app.util2.withoutQuery

public sealed class UriTrackingEvent(uri: Uri) : TrackingEvent {

    /**
     * Params are computed once from the constructor uri, so a later assignment to uri leaves them
     * unchanged; a missing host or path is recorded as "empty".
     */
    override val params: Map<String, String> = mapOf(
        "url" to uri.withoutQuery().toString(),
        "host" to (uri.host ?: "empty"),
        "path" to (uri.path ?: "empty"),
    )

    public data class Browser(var uri: Uri) : UriTrackingEvent(uri) {
        override val name: String = "open_browser"
    }

    public data class CustomTab(var uri: Uri) : UriTrackingEvent(uri) {
        override val name: String = "open_custom_tab"
    }
}
