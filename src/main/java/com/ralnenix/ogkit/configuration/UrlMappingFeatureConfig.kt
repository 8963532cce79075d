/*
 * Serializable feature config holding relative paths for the privacy, basket, wish list and
 * profile pages; fields missing from the input keep these defaults.
 */
package com.ralnenix.ogkit.configuration

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class UrlMappingFeatureConfig(
    val privacyPolicy: String = "service/datenschutz/",
    val basket: String = "cart.htm",
    val wishList: String = "mywishlist.htm",
    val profile: String = "account/overview/",
    override val isEnabled: Boolean = true,
    override val identifier: String = "urlMapping",
) : Identifiable
