/*
 * Serializable checkout settings: five UrlMatcher lists, a flag for showing external URLs in a web
 * view, and the Identifiable enabled flag and identifier.
 */
package com.ralnenix.ogkit.checkout

import com.ralnenix.ogkit.base.environment.UrlMatcher
import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoded input that omits a key falls back to that default.
 */
@Serializable
data class CheckoutFeatureConfig(
    val urls: List<UrlMatcher> = emptyList(),
    val exitUrls: List<UrlMatcher> = emptyList(),
    val successUrls: List<UrlMatcher> = emptyList(),

    val showExternalUrlsInWebView: Boolean = false,
    val webViewUrls: List<UrlMatcher> = emptyList(),
    val customTabUrls: List<UrlMatcher> = emptyList(),

    override val isEnabled: Boolean = true,
    override val identifier: String = "checkout"
) : Identifiable
