/*
 * Serializable settings for the assortment feature; defaults apply until stored data overrides
 * them, keyed by identifier "assortment".
 */
package com.ralnenix.ogkit.assortment.config

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
class AssortmentFeatureConfiguration(
    val resumeToLatestRootCategory: Boolean = true,
    override val isEnabled: Boolean = true,
    override val identifier: String = "assortment",
) : Identifiable
