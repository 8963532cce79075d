/*
 * Serializable feature settings whose fields all have defaults, so keys missing from the input
 * keep these values.
 */
package de.fenmenia.nga.base.tracking

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class AirshipTrackingFeatureConfig(
    val blockList: List<String> = emptyList(),
    override val isEnabled: Boolean = true,
    override val identifier: String = "airshipTracking",
) : Identifiable
