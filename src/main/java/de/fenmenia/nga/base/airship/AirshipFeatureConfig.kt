/*
 * Serializable Airship settings, enabled under identifier "airship" by default;
 * useNewFirebaseProject stays null when absent.
 */
package de.fenmenia.nga.base.airship

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class AirshipFeatureConfig(
    val useNewFirebaseProject: Boolean? = null,
    override val isEnabled: Boolean = true,
    override val identifier: String = "airship",
) : Identifiable
