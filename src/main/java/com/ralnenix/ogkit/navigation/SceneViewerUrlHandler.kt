/*
 * Recognizes intent URLs for the Scene Viewer path on arvr.google.com that carry a web-URL file
 * parameter, and converts them into an ARNavigation built from the query parameters; anything else
 * gives null. Priority 90 sorts it before the external fallback at 100.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri
import android.util.Patterns
import androidx.core.net.toUri
import app.dump.SchemeProvider
import app.util2.getQueryParam

/**
 * [UrlHandler] that matches content urls that open in Google ARVR Scene Viewer.
 */
class SceneViewerUrlHandler(
    private val appSchemeProvider: SchemeProvider,
) : UrlHandler {
    override val priority = 90

    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation? {
        val base = Uri.parse(url)
        val scheme = base.scheme
        val host = base.host
        val path = base.path
        // A null file value becomes empty, which fails the web-URL check below.
        val modelUrl = base.getQueryParam("file").orEmpty()
        return if (
            scheme == "intent" &&
            host == "arvr.google.com" &&
            path == "/scene-viewer/1.0" &&
            Patterns.WEB_URL.matcher(modelUrl).matches()
        ) {
            val mode = base.getQueryParam("mode")
            val link = base.getQueryParam("link")
            // The null check is needed because toString of null gives the text null. A valid link
            // keeps its host and path but takes the app scheme.
            val linkUri = if (Patterns.WEB_URL.matcher(link.toString()).matches() && (link != null)) {
                link.toUri().buildUpon()?.scheme(appSchemeProvider.scheme().removeSuffix("://"))?.build()
            } else null
            val title = base.getQueryParam("title")
            val sound = base.getQueryParam("sound")?.toUri()
            // Missing flags stay null; present ones are true only for the text true, ignoring
            // case.
            val resizable = base.getQueryParam("resizable")?.toBoolean()
            val enableVerticalPlacement = base.getQueryParam("enable_vertical_placement")?.toBoolean()
            ARNavigation(
                ("https://$host$path").toUri(),
                modelUrl,
                resizable,
                linkUri,
                title,
                mode,
                enableVerticalPlacement,
                sound,
            )
        } else {
            null
        }
    }
}
