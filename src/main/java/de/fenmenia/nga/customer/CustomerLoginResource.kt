/*
 * Serializable customer profile with cart and wishlist counts; every field is optional, with
 * strings defaulting to null and counts to zero.
 */
package de.fenmenia.nga.customer

import kotlinx.serialization.Serializable

@Serializable
data class CustomerLoginResource (
    val customerId: String? = null,
    val email: String? = null,
    val emailHash: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val cartItemCount: Int = 0,
    val wishlistItemCount: Int = 0,
)
