package de.fenmenia.nga.customer

import kotlinx.serialization.Serializable

/**
 * Both counts default to 0, so fields absent from JSON decode as zero.
 */
@Serializable
data class CustomerBadgesResource (
    val lineItemCount : Int = 0,
    val wishlistItemCount : Int = 0
)
