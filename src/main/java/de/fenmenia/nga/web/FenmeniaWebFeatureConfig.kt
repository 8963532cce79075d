package de.fenmenia.nga.web

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as enabled with identifier "fenmeniaWeb".
 */
@Serializable
data class FenmeniaWebFeatureConfig(
    val loginMatcher: List<LoginMatcher> = emptyList(),
    val useOpenConfigurationForLoginMatching: Boolean = true,
    val enableShareProductDetails: Boolean = true,
    override val isEnabled: Boolean = true,
    override val identifier: String = "fenmeniaWeb"
) : Identifiable
