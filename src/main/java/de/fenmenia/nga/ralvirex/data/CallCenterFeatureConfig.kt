/*
 * Serializable call-center settings implementing Identifiable.
 */
package de.fenmenia.nga.ralvirex.data

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Text fields default to null and isEnabled to false, so input missing these keys still decodes.
 */
@Serializable
data class CallCenterFeatureConfig(
    val displayText: String? = null,
    val tel: String? = null,
    val openingHours: String? = null,
    val feesInformation: String? = null,
    override val isEnabled: Boolean = false,
    override val identifier: String = "callcenter"
): Identifiable
