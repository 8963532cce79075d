package com.ralnenix.ogkit.search.api

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Provide settings for specifying the search behaviour.
 *
 * @property url Template used for search results.
 * @property isEnabled True if search is enabled.
 */
@Serializable
data class SearchFeatureConfiguration(
    val url: String = "search/?searchmode=m&qu=",
    override val isEnabled: Boolean = true,
    override val identifier: String = "search"
) : Identifiable
