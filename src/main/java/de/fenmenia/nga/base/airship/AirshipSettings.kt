/*
 * Serializable Airship settings whose flag defaults to the external-play check.
 */
package de.fenmenia.nga.base.airship

import kotlinx.serialization.Serializable
import util.isExternalPlay

@Serializable
data class AirshipSettings(
    val useNewFirebaseProject: Boolean = isExternalPlay()
)
