/*
 * Serializable record of the opt-in choice, where each field defaults to null.
 */
package com.ralnenix.ogkit.push.data

import kotlinx.serialization.Serializable

@Serializable
data class SavedEvnoNoState(
    val hasOptedIn: Boolean? = null,
    val lastChangeTimeStamp: Long? = null,
    val lastChangeBundleVersion: Long? = null
)
