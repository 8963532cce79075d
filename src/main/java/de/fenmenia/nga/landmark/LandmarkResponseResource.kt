/*
 * Serializable response body whose fields are optional and default to null.
 */
package de.fenmenia.nga.landmark

import kotlinx.serialization.Serializable

@Serializable
data class LandmarkResponseResource(
    val created: Boolean? = null,
    val name: String? = null,
)
