/*
 * Wraps badge counts; a missing badges field decodes to all-zero counts.
 */
package de.fenmenia.nga.customer

import kotlinx.serialization.Serializable

@Serializable
data class CustomerFeedsResource (
    val badges : CustomerBadgesResource = CustomerBadgesResource(),
)
