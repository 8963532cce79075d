/*
 * Serializable navigation feature settings: external URL matchers, empty by default, plus an
 * enabled flag and the identifier navigation, both with defaults.
 */
package com.ralnenix.ogkit.navigation

import com.ralnenix.ogkit.base.environment.UrlMatcher
import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
public data class NavigationFeatureConfig(
    val externalUrls: List<UrlMatcher> = emptyList(),
    override val isEnabled: Boolean = true,
    override val identifier: String = "navigation"
) : Identifiable
