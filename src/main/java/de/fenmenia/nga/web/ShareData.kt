/*
 * Serializable holder for shared product content; every field is nullable, so any may be absent.
 */
package de.fenmenia.nga.web

import kotlinx.serialization.Serializable

@Serializable
data class ShareData(
    val productUrl: String?,
    val trackingParameters: String?,
    val productImage: String?,
    val productTitle: String?,
    val productDescription: String?,
    val text: String?,
)
