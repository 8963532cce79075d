/*
 * Turns a URL whose host isn't allowed here but maps to a known environment into an
 * EnvironmentChangeNavigation targeting that environment's sanitized base URL; allowed or unknown
 * hosts give null.
 */
package com.ralnenix.ogkit.navigation

import androidx.core.net.toUri
import environment.EnvironmentResolver

class EnvironmentChangeUrlHandler(
    private val environmentHostAssociationProvider: EnvironmentResolver
) : UrlHandler {
    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation? {
        val uri = url.toUri()
        val host = uri.host.orEmpty()

        return if (environmentHostAssociationProvider.isUrlAllowed(host)) null else {
            environmentHostAssociationProvider.findEnvironmentForUrl(host)?.let { environment ->
                EnvironmentChangeNavigation(uri, referer?.toUri(), environment.sanitizedBaseUrl)
            }
        }
    }
}
