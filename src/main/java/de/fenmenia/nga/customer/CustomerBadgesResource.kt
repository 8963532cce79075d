package de.fenmenia.nga.customer

import kotlinx.serialization.Serializable

/**
 * Both counts default to 0, so fields absent from JSON decode as zero.
 */
@Serializable
data class CustomerBadgesResource (
    val cartItemCount : Int = 0,
    val wishlistItemCount : Int = 0,
    val newItemCount : Int = 0,
) {
    /** All items on the badges; polling slows down while there are any. */
    val itemCount: Int get() = cartItemCount + wishlistItemCount + newItemCount
}
