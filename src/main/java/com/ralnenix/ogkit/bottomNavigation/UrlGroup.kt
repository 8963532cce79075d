/*
 * Serializable group pairing a list of URL matchers with a list of allowed id strings.
 */
package com.ralnenix.ogkit.bottomNavigation

import com.ralnenix.ogkit.base.environment.UrlMatcher
import kotlinx.serialization.Serializable

@Serializable
data class UrlGroup(
    val urls: List<UrlMatcher>,
    val allowedIds: List<String>,
)
