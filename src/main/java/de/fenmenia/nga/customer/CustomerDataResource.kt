/*
 * Wraps an optional customer record; an absent field decodes as null.
 */
package de.fenmenia.nga.customer

import kotlinx.serialization.Serializable

@Serializable
data class CustomerDataResource (
    val customer: CustomerLoginResource? = null,
)
