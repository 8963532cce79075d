/*
 * Priority 100 sorts it after lower values. It yields an ExternalNavigation for every URL except a
 * web URL on a known environment's host that the feature config doesn't force outside.
 */
package com.ralnenix.ogkit.navigation

import androidx.core.net.toUri
import app.dump.SchemeProvider
import environment.EnvironmentResolver
import kotlinx.coroutines.flow.StateFlow

class ExternalUrlHandler(
    private val environmentHostAssociationProvider: EnvironmentResolver,
    private val appSchemeProvider: SchemeProvider,
    private val navigationFeatureConfig: StateFlow<NavigationFeatureConfig>
) : UrlHandler {
    override val priority = 100

    override fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation? {
        val uri = url.toUri()
        val scheme = uri.normalizeScheme().scheme
        val isAsWeb = scheme == "http" || scheme == "https" || scheme == appSchemeProvider.scheme().removeSuffix("://")
        val isEnv = isAsWeb && (environmentHostAssociationProvider.findEnvironmentForUrl(uri.host.orEmpty()) != null)
        val isForced = navigationFeatureConfig.value.externalUrls.any { it.matches(uri) }
        return if (isEnv && !isForced) null else ExternalNavigation(
            !isEnv,
            url.removePrefix(appSchemeProvider.scheme()).toUri().run {
                if (this.scheme.isNullOrEmpty()) uri.ensureHttps() else this
            }
        )
    }
}
